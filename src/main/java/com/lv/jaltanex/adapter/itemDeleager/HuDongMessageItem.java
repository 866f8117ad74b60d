/*
 * Binds one interaction message from a HuDongMessageEntity. commentDad supplies the author name,
 * time, reply text and avatar, while commentSon supplies the detail line. Every item is claimed,
 * and each field is written on each bind.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.HuDongMessageEntity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class HuDongMessageItem implements ItemViewDelegate<HuDongMessageEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hudong_message;
    }

    @Override
    public boolean isForViewType(HuDongMessageEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final HuDongMessageEntity entity, final int position) {
        final ImageView ivPhoto = holder.getView(R.id.iv_photo);
        final TextView tvName = holder.getView(R.id.tv_name);
        final TextView tvTime = holder.getView(R.id.tv_time);
        final TextView tvAnswer = holder.getView(R.id.tv_answer);
        final TextView tvDetail = holder.getView(R.id.tv_detail);


        // A fixed suffix is appended to the author name.
        tvName.setText(entity.getCommentDad().getName()+"的评论");
        // The creation value of commentDad is turned into display text by the chat library's time
        // formatter.
        String timeString = TimeUtil.getTimeShowString(entity.getCommentDad().getCreated(), true);
        tvTime.setText(timeString);

        // commentDad's content follows a fixed reply prefix.
        tvAnswer.setText("回复我:"+entity.getCommentDad().getContent());

        // The title is preferred; an empty title falls back to commentSon's content.
        if (StringUtil.isEmpty(entity.getCommentSon().getTitle())){
            tvDetail.setText(entity.getCommentSon().getContent());
        }else {
            tvDetail.setText(entity.getCommentSon().getTitle());
        }

        // Glide is started from the image view itself here, not from its context as in the other
        // cells.
        Glide.with(ivPhoto).load(entity.getCommentDad().getLogo()).into(ivPhoto);

    }
}
