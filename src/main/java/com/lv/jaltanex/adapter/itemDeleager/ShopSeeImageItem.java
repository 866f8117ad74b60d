/*
 * Binds a locally picked media item into the shared item_shop_see_image layout, loading its
 * compressed file path with Glide.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

public class ShopSeeImageItem implements ItemViewDelegate<LocalMedia> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_see_image;
    }

    @Override
    public boolean isForViewType(LocalMedia item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, LocalMedia media, int position) {
        ImageView iv_picture = holder.getView(R.id.iv_picture);
        // Loads the compressed copy's path rather than the original path, so the picker must have
        // produced a compressed file for an image to show.
        Glide.with(iv_picture.getContext()).load(media.getCompressPath()).into(iv_picture);
    }

}
