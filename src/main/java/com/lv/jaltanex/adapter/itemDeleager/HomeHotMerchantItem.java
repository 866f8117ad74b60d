/*
 * Binds a hot merchant card on the home screen from a HotCompanyBean: display name, province,
 * attention count, logo and a label from cname. It accepts every item, so no type test is applied
 * to these cells.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.JsonHomeEntity;

public class HomeHotMerchantItem implements ItemViewDelegate<JsonHomeEntity.HotCompanyBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_hot_merchant;
    }

    @Override
    public boolean isForViewType(JsonHomeEntity.HotCompanyBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final JsonHomeEntity.HotCompanyBean entity, final int position) {

        final TextView tvLabel = holder.getView(R.id.tv_label);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        final TextView tvAddress = holder.getView(R.id.tv_address);
        final TextView tvEvaluate = holder.getView(R.id.tv_attention);
        final ImageView ivImage = holder.getView(R.id.iv_image);

        //商家名字
        tvTitle.setText(entity.getCpname());
        //区域所在地
        tvAddress.setText(entity.getProvince());
        //关注数
        tvEvaluate.setText("" + entity.getAttentionNum());
        //图片
        Glide.with(ivImage.getContext()).load(entity.getLogo()).into(ivImage);

        // The label view shows cname, while the title above shows cpname.
        tvLabel.setText(entity.getCname());
    }
}
