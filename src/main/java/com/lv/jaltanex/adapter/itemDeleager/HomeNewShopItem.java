/*
 * Binds a new-product card from a NewShopEntity item: first product image, name, company name,
 * sale count and up to two labels. Every value comes from the item's spu object. Both label views
 * get their visibility set on every bind, so a reused holder never keeps labels from a previous
 * item.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.NewShopEntity;
import com.lv.jaltanex.widget.round.SixLeftRightRadiuImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class HomeNewShopItem implements ItemViewDelegate<NewShopEntity.ItemsBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_new_shop;
    }

    @Override
    public boolean isForViewType(NewShopEntity.ItemsBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final NewShopEntity.ItemsBean entity, final int position) {
        final SixLeftRightRadiuImageView ivPicture = holder.getView(R.id.iv_image);
        final TextView tvLabelOne = holder.getView(R.id.tv_label_one);
        final TextView tvLabelTwo = holder.getView(R.id.tv_label_two);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        final TextView tvShopName = holder.getView(R.id.tv_shop_name);
        final TextView tvAttention = holder.getView(R.id.tv_attention);

        // For "a.jpg,b.jpg" only "a.jpg" is loaded; a value without commas is used whole.
        String[] image = entity.getSpu().getImages().split(",");//图片数组，要取第一个

        Glide.with(ivPicture.getContext()).load(image[0]).into(ivPicture);

        tvTitle.setText(entity.getSpu().getName());
        tvShopName.setText(entity.getSpu().getCpname());
        // Concatenating "" turns the sale count into text, so setText does not treat a number as a
        // resource id.
        tvAttention.setText(entity.getSpu().getSaleNum() + "");

        // With no introduction, both label views are removed from layout.
        if (StringUtil.isEmpty(entity.getSpu().getIntroduction())) {
            tvLabelOne.setVisibility(View.GONE);
            tvLabelTwo.setVisibility(View.GONE);
        } else {
            final String[] label = entity.getSpu().getIntroduction().split(";");//介绍数组，取前两个作为标签
            tvLabelOne.setVisibility(View.VISIBLE);
            tvLabelOne.setText(label[0]);
            // "x" gives one label and hides the second; "x;y;z" shows "x" and "y" and drops "z".
            if (label.length > 1) {
                tvLabelTwo.setVisibility(View.VISIBLE);
                tvLabelTwo.setText(label[1]);
            } else {
                tvLabelTwo.setVisibility(View.GONE);
            }
        }
    }
}
