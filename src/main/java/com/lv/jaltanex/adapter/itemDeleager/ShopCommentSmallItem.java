/*
 * Binds one reply inside a top comment's nested list: replier name, time, like count, avatar, like
 * state and reply text. The reply's own data lives in getMicroCommentFather(), while
 * getMicroCommentSon() describes the answered comment when its id is set. For direct replies, the
 * text comes from content that ShopCommentItem prepared before passing the list in, so this item
 * depends on that step. The like button sends the reply's id to GoodsApi.giveSpuCommentThumbup and
 * then updates the flag and count in place.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShopCommentEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ShopCommentSmallItem implements ItemViewDelegate<ShopCommentEntity.MicroCommentFatherBeanX> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_small_comment;
    }

    @Override
    public boolean isForViewType(ShopCommentEntity.MicroCommentFatherBeanX item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopCommentEntity.MicroCommentFatherBeanX entity, int position) {
        CircleImageView ciFace = holder.getView(R.id.ci_user_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvZan = holder.getView(R.id.tv_zan_number);
        ImageView ivZan = holder.getView(R.id.iv_zan);
        TextView tvContent = holder.getView(R.id.tv_comment);

        // A null son id marks a reply to the top comment, whose prefixed text ShopCommentItem
        // already stored in content. Otherwise the prefix is built here from the answered
        // comment's name; e.g. son name "u2" and text "ok" give "回复 @ u2:ok".
        if (entity.getMicroCommentSon().getId() == null) {
            tvContent.setText(entity.getContent());
        } else {
            tvContent.setText("回复 @ " + entity.getMicroCommentSon().getName() + ":" + entity.getMicroCommentFather().getContent());
        }

        // Name, time, likes and avatar belong to the reply's author, not to the comment being
        // answered.
        tvName.setText(entity.getMicroCommentFather().getName());
        String timeString = TimeUtil.getTimeShowString(entity.getMicroCommentFather().getCreated(), true);
        tvTime.setText(timeString);
        tvZan.setText(entity.getMicroCommentFather().getThumbup() + "");
        Glide.with(ciFace.getContext()).load(entity.getMicroCommentFather().getMedias()).into(ciFace);
        // Only the string "1" counts as liked; every other status draws the not-liked icon.
        if (entity.getMicroCommentFather().getStatus().equals("1")) {
            //点赞了
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }

        // This follows the same flow as the top comment's like button but is keyed by the reply's
        // own id, so liking a reply does not change the top comment's count.
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("commentId", entity.getMicroCommentFather().getId());
                    GoodsApi.giveSpuCommentThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);
                            // Toggle example: status "0" with thumbup 2 becomes "1" with 3 once
                            // onNext runs. The count text is then re-read from the entity so the
                            // view matches the stored value.
                            if (entity.getMicroCommentFather().getStatus().equals("1")) {
                                //点赞了
                                entity.getMicroCommentFather().setStatus("0");
                                entity.getMicroCommentFather().setThumbup(entity.getMicroCommentFather().getThumbup() - 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            } else {
                                entity.getMicroCommentFather().setStatus("1");
                                entity.getMicroCommentFather().setThumbup(entity.getMicroCommentFather().getThumbup() + 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZan.setText(entity.getMicroCommentFather().getThumbup() + "");
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(ivZan.getContext(), e.getMessage());
                        }
                    }, params);
                } else {
                    UiHelp.showLoginWithPhoneActivity(ivZan.getContext());
                }
            }
        });

    }
}
