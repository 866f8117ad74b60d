/*
 * Binds a product card. Glide loads the image, and the card shows the name as title, the company
 * name and the sale count. Up to two tag labels are taken from the introduction string split on
 * semicolons. Both labels are hidden when the introduction is empty.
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

public class ShopDetailHomeItem implements ItemViewDelegate<ShopInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_detail_home;
    }

    @Override
    public boolean isForViewType(ShopInfoEntity item, int position) {
        // Always true, so every item in the list is drawn with this card layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopInfoEntity entity, int position) {
        SixLeftRightRadiuImageView iv_image = holder.getView(R.id.iv_image);
        TextView tv_label_one = holder.getView(R.id.tv_label_one);
        TextView tv_label_two = holder.getView(R.id.tv_label_two);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        TextView tv_attention = holder.getView(R.id.tv_attention);
        Glide.with(iv_image.getContext()).load(entity.getImage()).into(iv_image);
        tv_title.setText(entity.getName());
        tv_shop_name.setText(entity.getCpname());
        // Appending an empty string makes this a text value; passing a bare int to setText would
        // look it up as a string resource id.
        tv_attention.setText(entity.getSaleNum() + "");
        if (StringUtil.isEmpty(entity.getIntroduction())) {
            tv_label_one.setVisibility(View.GONE);
            tv_label_two.setVisibility(View.GONE);
        } else {
            // Example: "Fast;Cheap;New" gives "Fast" and "Cheap" and drops the third part; "Solo"
            // or "Solo;" gives one element, because split discards trailing empty strings, so only
            // the first label shows.
            String[] label = entity.getIntroduction().split(";");
            tv_label_one.setVisibility(View.VISIBLE);
            tv_label_one.setText(label[0]);
            if (label.length > 1) {
                tv_label_two.setVisibility(View.VISIBLE);
                tv_label_two.setText(label[1]);
            } else {
                // Hidden explicitly so a recycled holder that last showed two labels does not keep
                // the old second label.
                tv_label_two.setVisibility(View.GONE);
            }
        }
    }
}
