/*
 * Binds a hot-shop entry with the big layout: logo, name and outer spacers. It claims even
 * positions while HotShopSmallItem claims odd ones, so the two alternate along the list: position
 * 0 big, 1 small, 2 big.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.HotShopEntity;
import com.lv.jaltanex.widget.round.ThirteenRoundImageView;

public class HotShopBigItem implements ItemViewDelegate<HotShopEntity.HotCompanyTopBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_shop_big;
    }

    @Override
    public boolean isForViewType(HotShopEntity.HotCompanyTopBean item, int position) {
        return position % 2 == 0;
    }

    @Override
    public void convert(ViewHolder holder, final HotShopEntity.HotCompanyTopBean entity, final int position) {
        final View viewLeft = holder.getView(R.id.view_empty_left);
        final View viewRight = holder.getView(R.id.view_empty_right);
        final ThirteenRoundImageView ivHot = holder.getView(R.id.iv_image);
        final TextView tvTitle = holder.getView(R.id.tv_title);

        // The spacers come from flags on the entity, not from the position, so only entries marked
        // first or last get extra space at that end.
        viewLeft.setVisibility(entity.isFirst() ? View.VISIBLE : View.GONE);
        viewRight.setVisibility(entity.isLast() ? View.VISIBLE : View.GONE);

        Glide.with(ivHot.getContext()).load(entity.getLogo()).into(ivHot);
        tvTitle.setText(entity.getCpname());
    }
}
