/*
 * Binds one reply in a comment detail list from a CommentSonBean: getCommentListSon() holds the
 * reply's own author, time, content, like state and id, while getComment() holds the comment it
 * quotes, if any. The quoted block is hidden when nothing is quoted, and otherwise shows an
 * "@name" prefix before its content. A logged-in like tap sends a thumb-up request and, on a
 * response, toggles the nested bean's flag and count; the avatar opens a personal or company page
 * by phone. It claims every item at any position.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.CommentDetailEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CommentDetailComment implements ItemViewDelegate<CommentDetailEntity.CommentSonBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_comment_detail_comment;
    }

    @Override
    public boolean isForViewType(CommentDetailEntity.CommentSonBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final CommentDetailEntity.CommentSonBean entity, int position) {

        final CircleImageView ciFace = holder.getView(R.id.ci_user_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        final TextView tvZan = holder.getView(R.id.tv_zan_number);
        final ImageView ivZan = holder.getView(R.id.iv_zan);


        TextView tvContent = holder.getView(R.id.tv_comment);
        TextView tvAnswer = holder.getView(R.id.tv_answer);
        RelativeLayout rlAnswer = holder.getView(R.id.rl_bottom_answer);

        // Every field below reads getCommentListSon(), so that nested object must be non-null for
        // any item bound here.
        tvName.setText(entity.getCommentListSon().getName());

        String timeString = TimeUtil.getTimeShowString(entity.getCommentListSon().getCreated(), true);

        tvTime.setText(timeString);

        // Appending "" passes text rather than an int, which setText would treat as a string
        // resource id.
        tvZan.setText(entity.getCommentListSon().getThumbupNum() + "");

        Glide.with(ciFace.getContext()).load(entity.getCommentListSon().getLogo()).into(ciFace);
        // 1 shows the liked icon, any other value not liked; both branches set it so a recycled
        // row never keeps stale state.
        if (entity.getCommentListSon().getHasLiked() == 1) {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }

        tvContent.setText(entity.getCommentListSon().getContent());

        // A null quoted comment hides the whole answer block; the other branch must set VISIBLE
        // because a recycled row may have been hidden.
        if (entity.getComment() == null) {
            rlAnswer.setVisibility(View.GONE);
        } else {
            rlAnswer.setVisibility(View.VISIBLE);

            // Builds "@name  content" from the quoted comment's name and content, passing the
            // "@name" prefix separately to getDifferentText.
            tvAnswer.setText(StringUtils.getDifferentText("@" + entity.getComment().getName(), "@" + entity.getComment().getName() + "  " + entity.getComment().getContent()));
        }

        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps open phone login instead of sending the request.
                if (UserUtil.isLogin()) {

                    HashMap<String, Object> params = new HashMap<>();
                    // The request targets the reply's own id, not the quoted comment's.
                    params.put("commentId", entity.getCommentListSon().getId());

                    CircleApi.addCommentThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);


                            // Any response reaching onNext flips the nested bean's state; the
                            // parsed entity is used only for its message. Example: hasLiked 0 with
                            // thumbupNum 2 becomes 1 and 3.
                            if (entity.getCommentListSon().getHasLiked() == 1) {

                                entity.getCommentListSon().setHasLiked(0);

                                entity.getCommentListSon().setThumbupNum(entity.getCommentListSon().getThumbupNum() - 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);

                            } else {
                                entity.getCommentListSon().setHasLiked(1);

                                entity.getCommentListSon().setThumbupNum(entity.getCommentListSon().getThumbupNum() + 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZan.setText(entity.getCommentListSon().getThumbupNum() + "");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the bean and views stay unchanged; only the error message
                            // is shown.
                            UiHelp.makeToast(ivZan.getContext(), e.getMessage());

                        }
                    }, params);


                } else {
                    UiHelp.showLoginWithPhoneActivity(ivZan.getContext());
                }

            }
        });

        ciFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userLevel "0" opens the personal center, any other value company detail, both
                // keyed by the reply author's phone.
                if (entity.getCommentListSon().getUserLevel().equals("0")) {
                    UiHelp.showPersonalCenterActivity(ciFace.getContext(), entity.getCommentListSon().getPhone());
                } else {
                    UiHelp.showCompanyDetailActivity(ciFace.getContext(), entity.getCommentListSon().getPhone());
                }

            }
        });

    }
}
