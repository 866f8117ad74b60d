/*
 * Binds notification messages that carry a url into item_notificate_message_two, showing the name,
 * caption and formatted time, with the image at that url loaded into the logo by Glide.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.NotificationMessageEntity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.TimeUtil;

public class NotificationMessageTwoItem implements ItemViewDelegate<NotificationMessageEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notificate_message_two;
    }

    @Override
    public boolean isForViewType(NotificationMessageEntity item, int position) {
        // Any message that fails NotificationMessageOneItem's emptiness test comes here, so the
        // two delegates never both match.
        return !StringUtil.isEmpty(item.getUrl());
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessageEntity entity, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvCaption = holder.getView(R.id.tv_caption);
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        tvTitle.setText(entity.getName());
        tvCaption.setText(entity.getCaption());
        // The url that selects this row type is also the source for the logo image.
        Glide.with(ivLogo.getContext()).load(entity.getUrl()).into(ivLogo);
        // The time is formatted by the same helper NotificationMessageOneItem uses, so both row
        // types show time the same way.
        tvTime.setText(TimeUtil.longNeedTimeTwo(entity.getTime()));
    }
}
