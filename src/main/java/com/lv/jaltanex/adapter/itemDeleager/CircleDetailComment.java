/*
 * Binds a non-empty comment in a circle detail list: avatar through Glide, name, relative time,
 * content, like icon and count, and a reply-count link. A like tap sends a thumb-up request when
 * logged in and, on a response, flips the entity's like flag and count and redraws both views. A
 * reply-count tap posts an AnswerClickEvent on the default EventBus, and an avatar tap opens a
 * personal or company page. Its isForViewType is the exact negation of CircleDetailCommentEmpty's,
 * so each item matches one of the two.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.CircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.AnswerClickEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailComment implements ItemViewDelegate<CircleEntity.CommentListBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_circle_detail_comment_emp;
    }

    @Override
    public boolean isForViewType(CircleEntity.CommentListBean item, int position) {
        return !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, final CircleEntity.CommentListBean entity, final int position) {

        final CircleImageView ciFace = holder.getView(R.id.ci_user_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);

        final ImageView ivZan = holder.getView(R.id.iv_zan);
        final TextView tvZanNumber = holder.getView(R.id.tv_zan_number);


        TextView tvComment = holder.getView(R.id.tv_comment);
        TextView tvAnswerNumber = holder.getView(R.id.tv_answer_number);

        tvName.setText(entity.getName());

        String timeString = TimeUtil.getTimeShowString(entity.getCreated(), true);

        tvTime.setText(timeString);
        // Both branches set the icon so a recycled row never keeps the previous item's like state;
        // 1 means liked, any other value shows not liked.
        if (entity.getHasLiked() == 1) {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }
        // A count of zero hides the reply link; otherwise it is shown again and the count is put
        // in front of the fixed suffix, e.g. 3 renders as "3条回复 >".
        if (entity.getCount() == 0) {
            tvAnswerNumber.setVisibility(View.GONE);

        } else {
            tvAnswerNumber.setVisibility(View.VISIBLE);


            tvAnswerNumber.setText(entity.getCount() + "条回复 >");
        }
        // Appending "" passes text rather than an int, which setText would treat as a string
        // resource id.
        tvZanNumber.setText(entity.getThumbupNum() + "");
        tvComment.setText(entity.getContent());

        Glide.with(ciFace.getContext()).load(entity.getLogo()).into(ciFace);

        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to phone login and no request is made.
                if (UserUtil.isLogin()) {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("commentId", entity.getId());

                    CircleApi.addCommentThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);


                            // Any response reaching onNext toggles the local state; the parsed
                            // entity is read only for its toast message. Example: hasLiked 1 with
                            // thumbupNum 5 becomes 0 and 4; hasLiked 0 with 5 becomes 1 and 6.
                            if (entity.getHasLiked() == 1) {

                                entity.setHasLiked(0);

                                entity.setThumbupNum(entity.getThumbupNum() - 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);

                            } else {
                                entity.setHasLiked(1);

                                entity.setThumbupNum(entity.getThumbupNum() + 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZanNumber.setText(entity.getThumbupNum() + "");
                        }

                        @Override
                        public void onError(Throwable e) {

                            // On failure the entity and views stay unchanged and only the error
                            // message is shown.
                            UiHelp.makeToast(ivZan.getContext(), e.getMessage());

                        }
                    }, params);


                } else {
                    UiHelp.showLoginWithPhoneActivity(ivZan.getContext());
                }

            }
        });

        // The position captured at bind time is posted; each rebind replaces this listener with
        // one holding the new position.
        tvAnswerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerClickEvent answerClickEvent = new AnswerClickEvent();
                answerClickEvent.setPosition(position);
                EventBus.getDefault().post(answerClickEvent);
            }
        });

        ciFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A userLevel of "0" opens the personal center, any other value opens company
                // detail; both are keyed by the author's phone.
                if (entity.getUserLevel().equals("0")) {
                    UiHelp.showPersonalCenterActivity(ciFace.getContext(), entity.getPhone());
                } else {
                    UiHelp.showCompanyDetailActivity(ciFace.getContext(), entity.getPhone());
                }
            }
        });
    }
}
