/*
 * Binds every ShopLabelEntity into item_my_shop_label, showing its label text and a selected or
 * unselected icon chosen from isSelect().
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopLabelEntity;

public class MyShopLabelItem implements ItemViewDelegate<ShopLabelEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_shop_label;
    }

    @Override
    public boolean isForViewType(ShopLabelEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopLabelEntity entity, int position) {
        ImageView ivLabel = holder.getView(R.id.iv_select);
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(entity.getLabel());
        // Both branches set the icon so a recycled holder never shows the previous row's
        // selection.
        if (entity.isSelect()) {
            ivLabel.setImageResource(R.drawable.ic_browser_select);
        } else {
            ivLabel.setImageResource(R.drawable.ic_browser_not_select);
        }
    }
}
