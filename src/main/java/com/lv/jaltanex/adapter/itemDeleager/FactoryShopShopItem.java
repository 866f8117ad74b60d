/*
 * Fills one company row with a Glide-loaded logo, the company name, caption, province and
 * attention count. It claims every CompanyListBean and sets no click handling of its own.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.FactoryShopEntity;

/**
 * @类描述 商家item
 */
public class FactoryShopShopItem implements ItemViewDelegate<FactoryShopEntity.CompanyListBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_factory_shop_shop;
    }

    @Override
    public boolean isForViewType(FactoryShopEntity.CompanyListBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, FactoryShopEntity.CompanyListBean entity, final int position) {
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDescribe = holder.getView(R.id.tv_describe);
        TextView tvaddress = holder.getView(R.id.tv_address);
        TextView tvAttention = holder.getView(R.id.tv_attention);

        // Glide is started from the image view's context, which ties the load to the screen
        // hosting this row.
        Glide.with(ivLogo.getContext())
                .load(entity.getLogo())
                .into(ivLogo);
        tvTitle.setText(entity.getCpname());
        tvDescribe.setText(entity.getCaption());
        tvaddress.setText(entity.getProvince());
        // The attention count is appended to "" so setText receives a String rather than an int
        // resource id.
        tvAttention.setText(entity.getAttentionNum() + "");
    }
}
