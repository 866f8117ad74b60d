/*
 * Binds one comment row built from a parent comment and at most one reply. The parent supplies the
 * name, relative time, like count, like icon, avatar and text. The reply row is shown only when
 * the reply has an id. Tapping the like icon while logged in sends the parent comment id through
 * GoodsApi.giveMicroCommentThumbup. On onNext the handler flips the like status and count on the
 * entity and on the captured views. A logged-out user is sent to the phone login screen instead.
 * The entity is mutated in place, so a later rebind draws the toggled state.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.WeiCommonCommonEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class WeiCommentDetailComment implements ItemViewDelegate<WeiCommonCommonEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_wei_comment_detail_comment;
    }

    @Override
    public boolean isForViewType(WeiCommonCommonEntity item, int position) {
        // Always true, so every comment in the list uses this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, WeiCommonCommonEntity entity, int position) {
        CircleImageView ci_user_photo = holder.getView(R.id.ci_user_photo);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_zan_number = holder.getView(R.id.tv_zan_number);
        ImageView iv_zan = holder.getView(R.id.iv_zan);
        TextView tv_comment = holder.getView(R.id.tv_comment);
        TextView tv_answer = holder.getView(R.id.tv_answer);
        RelativeLayout rl_bottom_answer = holder.getView(R.id.rl_bottom_answer);
        tv_name.setText(entity.getMicroCommentFather().getName());
        // The created time is turned into a display string by the NetEase UIKit TimeUtil rather
        // than the app's own TimeUtil.
        String timeStr = TimeUtil.getTimeShowString(entity.getMicroCommentFather().getCreated(),true);
        tv_time.setText(timeStr);
        tv_zan_number.setText(entity.getMicroCommentFather().getThumbup() + "");
        // The same launcher icon serves as placeholder while loading, as fallback when the media
        // model is null, and as the image when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_launcher)
                .fallback(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher);
        Glide.with(ci_user_photo.getContext()).load(entity.getMicroCommentFather().getMedias())
                .apply(options)
                .into(ci_user_photo);
        // Status "1" selects the already-liked icon; any other value shows the not-liked icon.
        if (entity.getMicroCommentFather().getStatus().equals("1")) {
            iv_zan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            iv_zan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }
        tv_comment.setText(entity.getMicroCommentFather().getContent());
        // A reply counts as present only when its id is non-null; otherwise the whole reply area
        // is hidden, so a recycled row does not keep an old reply.
        if (entity.getMicroCommentSon().getId() == null) {
            rl_bottom_answer.setVisibility(View.GONE);
        } else {
            rl_bottom_answer.setVisibility(View.VISIBLE);
            // The reply text is "@name", two spaces and then the content. The "@name" part is
            // passed on its own as the first argument together with the full text.
            tv_answer.setText(StringUtils.getDifferentText("@"+entity.getMicroCommentSon().getName(),"@"+entity.getMicroCommentSon().getName()+"  "+entity.getMicroCommentSon().getContent()));
        }

        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs at tap time, not at bind time, so logging in while the list
                // is open takes effect on the next tap.
                if (UserUtil.isLogin()) {
                    HashMap<String, Object> paramas = new HashMap<String, Object>(); //请求参数集合
                    // Only the parent comment's id is sent; the reply has no like control here.
                    paramas.put("commentId", entity.getMicroCommentFather().getId());
                    GoodsApi.giveMicroCommentThumbup(new RequestListener() {
                        @Override
                        public void onNext(String result) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            // The response is parsed only to show its message as a toast; no other
                            // field is read before the local state is toggled.
                            JsonResponseEntity<String> jt = gson.fromJson(result, jsonType);
                            UiHelp.makeToast(view.getContext(), jt.message);
                            // Any onNext flips the current state. Example: status "1" with count 5
                            // becomes "0" with count 4 and the not-liked icon; status "0" with 5
                            // becomes "1" with 6 and the already-liked icon.
                            if (entity.getMicroCommentFather().getStatus().equals("1")) {
                                entity.getMicroCommentFather().setStatus("0");
                                entity.getMicroCommentFather().setThumbup(entity.getMicroCommentFather().getThumbup() - 1);
                                iv_zan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            } else {
                                entity.getMicroCommentFather().setStatus("1");
                                entity.getMicroCommentFather().setThumbup(entity.getMicroCommentFather().getThumbup() + 1);
                                iv_zan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            // The count shown is re-read from the entity after the change, so the
                            // text and the stored value stay equal.
                            tv_zan_number.setText(entity.getMicroCommentFather().getThumbup() + "");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error only the exception message is shown; the entity and icon
                            // keep their previous state.
                            UiHelp.makeToast(view.getContext(), e.getMessage());
                        }
                    }, paramas);
                } else {
                    // The login screen is opened with the tapped view's context.
                    UiHelp.showLoginWithPhoneActivity(view.getContext());
                }
            }
        });
    }
}
