/*
 * Renders the comment preview section of a goods detail page, for entities whose state is 2. It
 * reads the top comment from getEntity().getMicroCommentGrandpa(). A null comment id shows only a
 * placeholder; otherwise the avatar, name, time, text and total count are shown, with taps leading
 * to the full comment list or the commenter's profile. States 2, 3 and 4 send the same
 * GoodsDetailEntity type to the comment, description-image and recommendation delegates in this
 * package.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.GoodsDetailEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

/**
 * @类描述 商品评价
 */
public class GoodsCommentItem implements ItemViewDelegate<GoodsDetailEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_goods_comment;
    }

    @Override
    public boolean isForViewType(GoodsDetailEntity item, int position) {

        // State 2 picks this comment section over the detail (3) and recommendation (4) delegates.
        return item.getState() == 2;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsDetailEntity entity, final int position) {
        LinearLayout llNoMessage = holder.getView(R.id.ll_no_message);
        LinearLayout llComment = holder.getView(R.id.ll_comment);
        LinearLayout llAllcomment = holder.getView(R.id.ll_all_comment);
        CircleImageView ivface = holder.getView(R.id.ci_user_photo);
        TextView tvCommentTatal = holder.getView(R.id.tv_comment_total);
        TextView tvAllComment = holder.getView(R.id.tv_all_comment);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvComment = holder.getView(R.id.tv_comment);

        // A null comment id means there is no comment to show: the placeholder appears, the "all
        // comments" link is hidden and the header has no count. No click listeners are set in this
        // branch.
        if (entity.getEntity()
                .getMicroCommentGrandpa()
                .getId() == null) {
            llNoMessage.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.GONE);
            tvAllComment.setVisibility(View.GONE);
            tvCommentTatal.setText("全部评论");
        } else {
            llComment.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
            tvAllComment.setVisibility(View.VISIBLE);
            // The header appends the goods' total comment count, so 12 comments show the header
            // text followed by 12.
            tvCommentTatal.setText("全部评论" + entity.getEntity()
                    .getGoods()
                    .getSpu()
                    .getCommentNum());
            Glide.with(ivface)
                    .load(entity.getEntity()
                            .getMicroCommentGrandpa()
                            .getMedias())
                    .into(ivface);
            tvName.setText(entity.getEntity()
                    .getMicroCommentGrandpa()
                    .getName());

            // The created time is formatted with the uikit TimeUtil, not the common one used by
            // the feed row.
            String timeString = TimeUtil.getTimeShowString(entity.getEntity()
                    .getMicroCommentGrandpa()
                    .getCreated(), true);
            tvTime.setText(timeString);
            tvComment.setText(entity.getEntity()
                    .getMicroCommentGrandpa()
                    .getContent());
            // The header and the "all comments" row open the same comment screen with the goods id
            // and a flag that is true only when the count is 0.
            tvCommentTatal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelp.showShopCommentActivity(tvCommentTatal.getContext(), entity.getEntity().getGoods().getSpu().getId(), entity.getEntity().getGoods().getSpu().getCommentNum() == 0);
                }
            });
            llAllcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelp.showShopCommentActivity(tvCommentTatal.getContext(), entity.getEntity().getGoods().getSpu().getId(), entity.getEntity().getGoods().getSpu().getCommentNum() == 0);
                }
            });

            ivface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A userLevel of "0" opens the personal center and any other value opens
                    // company detail; both are keyed by the commenter's phone.
                    if (entity.getEntity().getMicroCommentGrandpa().getUserLevel().equals("0")) {
                        UiHelp.showPersonalCenterActivity(ivface.getContext(), entity.getEntity().getMicroCommentGrandpa().getPhone());
                    } else {
                        UiHelp.showCompanyDetailActivity(ivface.getContext(), entity.getEntity().getMicroCommentGrandpa().getPhone());
                    }
                }
            });
        }

    }
}
