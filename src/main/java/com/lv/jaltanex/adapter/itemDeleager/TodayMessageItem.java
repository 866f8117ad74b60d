/*
 * Binds a message row: name as title, caption, a logo loaded from a URL with Glide, and the
 * entity's time turned into display text by TimeUtil.longNeedTimeTwo.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.TodayMessageEntity;
import com.jaltanex.common.util.TimeUtil;

public class TodayMessageItem implements ItemViewDelegate<TodayMessageEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_today_message;
    }

    @Override
    public boolean isForViewType(TodayMessageEntity item, int position) {
        // Always true, so every message uses the same row layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, TodayMessageEntity entity, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_caption = holder.getView(R.id.tv_caption);
        TextView tv_time = holder.getView(R.id.tv_time);
        ImageView iv_logo = holder.getView(R.id.iv_logo);
        tv_title.setText(entity.getName());
        tv_caption.setText(entity.getCaption());
        Glide.with(iv_logo.getContext()).load(entity.getUrl()).into(iv_logo);
        // All formatting of the time value is done by TimeUtil.longNeedTimeTwo, so changes to the
        // displayed format belong there.
        tv_time.setText(TimeUtil.longNeedTimeTwo(entity.getTime()));
    }
}
