/*
 * Binds every CompanyInfoEntity into item_new_bank_shop, filling in the logo, company name,
 * caption, province and attention count.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.CompanyInfoEntity;

public class NewBankShopItem implements ItemViewDelegate<CompanyInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_new_bank_shop;
    }

    @Override
    public boolean isForViewType(CompanyInfoEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, CompanyInfoEntity entity, int position) {
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDescribe = holder.getView(R.id.tv_describe);
        TextView tvaddress = holder.getView(R.id.tv_address);
        TextView tvAttention = holder.getView(R.id.tv_attention);
        // The logo is loaded with Glide using the image view's own context.
        Glide.with(ivLogo.getContext()).load(entity.getLogo()).into(ivLogo);
        tvTitle.setText(entity.getCpname());
        tvDescribe.setText(entity.getCaption());
        tvaddress.setText(entity.getProvince());
        // Concatenating with "" turns the count into text. If the count is an int, passing it
        // straight to setText would be read as a string resource id.
        tvAttention.setText("" + entity.getAttentionNum());
    }
}
