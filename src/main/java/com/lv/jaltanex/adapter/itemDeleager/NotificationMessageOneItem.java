/*
 * Binds notification messages that have no url into item_notification_one_message, showing the
 * name, caption and formatted time. NotificationMessageTwoItem takes the messages that do have a
 * url, so the two delegates split messages by that one test. The see-detail button only shows a
 * fixed toast and does not navigate anywhere.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.NotificationMessageEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.TimeUtil;

public class NotificationMessageOneItem implements ItemViewDelegate<NotificationMessageEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notification_one_message;
    }

    @Override
    public boolean isForViewType(NotificationMessageEntity item, int position) {
        // This test is the exact negation of NotificationMessageTwoItem's, so each message matches
        // only one of the two.
        return StringUtil.isEmpty(item.getUrl());
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessageEntity entity, int position) {
        // Declared final so the anonymous click listener below can use its context.
        final TextView tvSeeDetail = holder.getView(R.id.tv_see_detail);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvCaption = holder.getView(R.id.tv_caption);
        TextView tvTime = holder.getView(R.id.tv_time);
        tvTitle.setText(entity.getName());
        tvCaption.setText(entity.getCaption());
        // The raw time value is turned into display text by TimeUtil.longNeedTimeTwo.
        tvTime.setText(TimeUtil.longNeedTimeTwo(entity.getTime()));
        tvSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelp.makeToast(tvSeeDetail.getContext(), "您点击了查看详情");
            }
        });
    }
}
