/*
 * Binds a hot-shop entry with the small layout at odd positions, pairing with HotShopBigItem,
 * which takes even ones. Both bind the same HotCompanyTopBean fields, so an entry looks the same
 * apart from its layout.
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

public class HotShopSmallItem implements ItemViewDelegate<HotShopEntity.HotCompanyTopBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_shop_small;
    }

    @Override
    public boolean isForViewType(HotShopEntity.HotCompanyTopBean item, int position) {
        // Position 3 gives 3 % 2 == 1 and is drawn here; position 4 gives 0 and goes to the big
        // layout.
        return position % 2 == 1;
    }

    @Override
    public void convert(ViewHolder holder, final HotShopEntity.HotCompanyTopBean entity, final int position) {
        final View viewLeft = holder.getView(R.id.view_empty_left);
        final View viewRight = holder.getView(R.id.view_empty_right);
        final ThirteenRoundImageView ivHot = holder.getView(R.id.iv_image);
        final TextView tvTitle = holder.getView(R.id.tv_title);



        // Outer spacers follow the entity's first and last flags, so the end spacing does not
        // depend on which layout the entry gets.
        viewLeft.setVisibility(entity.isFirst()? View.VISIBLE: View.GONE);
        viewRight.setVisibility(entity.isLast()? View.VISIBLE: View.GONE);

        Glide.with(ivHot.getContext()).load(entity.getLogo()).into(ivHot);
        tvTitle.setText(entity.getCpname());
    }
}
