/*
 * Binds one shop row under a hot company group from an ItemsBean: logo, cname as the label, cpname
 * as the title, province and attention count. It accepts every item and position and reads each
 * field straight from the bean, keeping no state between binds.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.HotShopEntity;
import com.lv.jaltanex.widget.round.SixLeftRightRadiuImageView;

public class HotShopShopItem implements ItemViewDelegate<HotShopEntity.HotCompanyBean.ItemsBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_shop_shop;
    }

    @Override
    public boolean isForViewType(HotShopEntity.HotCompanyBean.ItemsBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final HotShopEntity.HotCompanyBean.ItemsBean entity, final int position) {
        final SixLeftRightRadiuImageView ivPicture = holder.getView(R.id.iv_image);
        final TextView tvLabel = holder.getView(R.id.tv_label);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        final TextView tvAdress = holder.getView(R.id.tv_address);
        final TextView tvAttention = holder.getView(R.id.tv_attention);

        Glide.with(ivPicture.getContext()).load(entity.getLogo()).into(ivPicture);

        tvLabel.setText(entity.getCname());
        tvTitle.setText(entity.getCpname());

        tvAdress.setText(entity.getProvince());
        // The count is turned into text by concatenation, so setText shows it instead of resolving
        // it as a resource id.
        tvAttention.setText(entity.getAttentionNum() + "");
    }
}
