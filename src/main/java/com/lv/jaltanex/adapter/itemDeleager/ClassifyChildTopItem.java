/*
 * Binds a company item in a classify child list: logo through Glide, name, caption, province and
 * attention count, with a tap on the detail container opening the company detail page for the
 * item's id. It is chosen for items whose isIsempty() is false, so together with
 * ClassifyChildEmptyItem every item matches exactly one delegate.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ClassifyChildEntity;
import com.lv.jaltanex.utils.UiHelp;

public class ClassifyChildTopItem implements ItemViewDelegate<ClassifyChildEntity.CompanyListBean.ItemsBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classify_top_shop;
    }

    @Override
    public boolean isForViewType(ClassifyChildEntity.CompanyListBean.ItemsBean item, int position) {
        return !item.isIsempty();
    }

    @Override
    public void convert(ViewHolder holder, final ClassifyChildEntity.CompanyListBean.ItemsBean entity, int position) {
        final LinearLayout llShopDetail = holder.getView(R.id.ll_shop_detail);
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDescribe = holder.getView(R.id.tv_describe);
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvAttention = holder.getView(R.id.tv_attention);

        Glide.with(ivLogo.getContext()).load(entity.getLogo()).into(ivLogo);
        tvTitle.setText(entity.getCpname());
        tvDescribe.setText(entity.getCaption());
        tvAddress.setText(entity.getProvince());
        // Appending "" makes the count text; an int alone would select setText's resource-id
        // overload.
        tvAttention.setText(entity.getAttentionNum() + "");

        // The listener is replaced on each bind, so a tap always opens the company bound to this
        // holder most recently.
        llShopDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelp.showCompanyDetailActivity(llShopDetail.getContext(),entity.getId());
            }
        });
    }
}
