/*
 * Draws one picture cell: the row's string is handed to Glide as the url, and the result is loaded
 * into the cell's image view.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

/**
 * One cell of a picture grid; the string is the picture's url.
 */
public class CommonStringPictureItem implements ItemViewDelegate<String> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_common_string_picture;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // Accepts every item, so if placed first in an adapter any later delegate is never chosen.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, String url, int position) {
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        // Glide is tied to the view's context, and into() replaces any earlier load still pending
        // on this recycled ImageView.
        Glide.with(ivPicture.getContext()).load(url).into(ivPicture);
    }
}
