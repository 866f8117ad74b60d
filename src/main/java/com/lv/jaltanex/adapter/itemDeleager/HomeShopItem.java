/*
 * Binds a product card from a HomeEntity: first image, up to two labels from the introduction,
 * name, company name, sale count, and four spacer views. The spacers switch on the parity of the
 * adapter position, so even and odd cells get mirrored padding. Labels and spacers are set on
 * every bind because the holder can be reused for another item.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.HomeEntity;
import com.lv.jaltanex.widget.round.SixLeftRightRadiuImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class HomeShopItem implements ItemViewDelegate<HomeEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_shop;
    }

    @Override
    public boolean isForViewType(HomeEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final HomeEntity entity, final int position) {

        final SixLeftRightRadiuImageView ivPicture = holder.getView(R.id.iv_image);
        final View viewEmptyLeft = holder.getView(R.id.view_empty_left);
        final View viewEmptyLeftMiddle = holder.getView(R.id.view_empty_left_middle);
        final View viewEmptyRight = holder.getView(R.id.view_empty_right);
        final View viewEmptyRightMiddle = holder.getView(R.id.view_empty_right_middle);
        final TextView tvLabelOne = holder.getView(R.id.tv_label_one);
        final TextView tvLabelTwo = holder.getView(R.id.tv_label_two);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        final TextView tvShopName = holder.getView(R.id.tv_shop_name);
        final TextView tvAttention = holder.getView(R.id.tv_attention);

        // "a.jpg,b.jpg" loads "a.jpg"; a value with no comma is loaded as is.
        String[] image = entity.getImages().split(",");//图片数组，要取第一个

        Glide.with(ivPicture.getContext()).load(image[0]).into(ivPicture);

        if (StringUtil.isEmpty(entity.getIntroduction())) {
            tvLabelOne.setVisibility(View.GONE);
            tvLabelTwo.setVisibility(View.GONE);
        } else {
            // "x;y;z" yields labels "x" and "y"; a single part shows one label and hides the
            // second.
            final String[] label = entity.getIntroduction().split(";");//介绍数组，取前两个作为标签

            tvLabelOne.setVisibility(View.VISIBLE);
            tvLabelOne.setText(label[0]);

            if (label.length > 1) {
                tvLabelTwo.setVisibility(View.VISIBLE);
                tvLabelTwo.setText(label[1]);
            } else {
                tvLabelTwo.setVisibility(View.GONE);
            }
        }

        tvTitle.setText(entity.getName());
        tvShopName.setText(entity.getCpname());
        // Prefixing "" converts the sale count to text before setText.
        tvAttention.setText(entity.getSaleNum() + "");

        // Position 0 shows view_empty_left and view_empty_right_middle; position 1 shows
        // view_empty_left_middle and view_empty_right, so exactly one left and one right spacer
        // are visible at any position.
        viewEmptyLeft.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        viewEmptyLeftMiddle.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
        viewEmptyRight.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
        viewEmptyRightMiddle.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);

    }
}
