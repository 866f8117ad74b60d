/*
 * Binds one image row by handing the item's string, a URL or path, to Glide as the load model. It
 * uses the same layout as ShopSeeImageItem.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

public class ShopDetailSeeImageItem implements ItemViewDelegate<String> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_see_image;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, String media, int position) {
        ImageView iv_picture = holder.getView(R.id.iv_picture);
        // The string goes to Glide unchanged; no prefix or size handling is applied here.
        Glide.with(iv_picture.getContext()).load(media).into(iv_picture);
    }

}
