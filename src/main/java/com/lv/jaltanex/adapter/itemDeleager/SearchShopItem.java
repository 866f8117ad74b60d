/*
 * Binds a product row in search results: product image, name, shop name, sale count, and up to two
 * labels taken from the introduction text.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.widget.round.SixLeftRightRadiuImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class SearchShopItem implements ItemViewDelegate<ShopInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_new_shop;
    }

    @Override
    public boolean isForViewType(ShopInfoEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopInfoEntity entity, int position) {
        SixLeftRightRadiuImageView ivPicture = holder.getView(R.id.iv_image);
        TextView tvLabelOne = holder.getView(R.id.tv_label_one);
        TextView tvLabelTwo = holder.getView(R.id.tv_label_two);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        TextView tvAttention = holder.getView(R.id.tv_attention);

        Glide.with(ivPicture.getContext()).load(entity.getImage()).into(ivPicture);
        tvTitle.setText(entity.getName());
        tvShopName.setText(entity.getCpname());
        // The sale count is concatenated with "" so setText receives a String. Passing the int
        // alone would call the overload that treats it as a string resource id.
        tvAttention.setText(entity.getSaleNum() + "");

        if (StringUtil.isEmpty(entity.getIntroduction())) {
            tvLabelOne.setVisibility(View.GONE);
            tvLabelTwo.setVisibility(View.GONE);
        } else {
            // Labels come from splitting the introduction on ";". "new;hot;sale" shows "new" and
            // "hot" and drops the rest. "new;" yields one element because split drops trailing
            // empty strings, so the second label is hidden.
            String[] label = entity.getIntroduction().split(";");
            tvLabelOne.setVisibility(View.VISIBLE);
            tvLabelOne.setText(label[0]);
            if (label.length > 1) {
                tvLabelTwo.setVisibility(View.VISIBLE);
                tvLabelTwo.setText(label[1]);
            } else {
                tvLabelTwo.setVisibility(View.GONE);
            }

        }
    }
}
