/*
 * Binds one comment row of a RecyclerView list and wires up its delete and thumbup actions.
 * convert reads the top-level record from getMicroCommentGrandpa() to fill in the name, time,
 * avatar, text and thumbup state. It also fills a nested list from getMicroCommentFather() through
 * WeiCommonSmallAdapter. Taps on nested rows and successful deletes are not handled here: they are
 * posted on the default EventBus as AnswerWeiClickEvent or WeiDeleteAnswerEvent, carrying the
 * outer row position, so the screen owning the list must subscribe and act on that position.
 * Thumbup results are applied in place to the entity and to the row's views.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.WeiCommonSmallAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.WeiCommentEntity;
import com.lv.jaltanex.event.AnswerWeiClickEvent;
import com.lv.jaltanex.event.WeiDeleteAnswerEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.CommonDialog;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WeiCommentItem implements ItemViewDelegate<WeiCommentEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_wei_comment;
    }

    @Override
    public boolean isForViewType(WeiCommentEntity item, int position) {
        // Accepts every item at every position, so wherever this delegate is registered it renders
        // every WeiCommentEntity row with item_wei_comment.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final WeiCommentEntity entity, final int position) {

        CircleImageView ciFace = holder.getView(R.id.ci_user_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        final TextView tvZan = holder.getView(R.id.tv_zan_number);
        final TextView tvDelete = holder.getView(R.id.tv_delete);
        final ImageView ivZan = holder.getView(R.id.iv_zan);
        TextView tvContent = holder.getView(R.id.tv_comment);
        XRecyclerView rvContent = holder.getView(R.id.rv_content);
        // The nested list cannot be pulled to refresh and is marked as having nothing more to
        // load, so it behaves as a plain list inside the row.
        rvContent.setPullRefreshEnabled(false);
        rvContent.noMoreLoading();
        RelativeLayout rlAnswer = holder.getView(R.id.rl_answer);

        tvName.setText(entity.getMicroCommentGrandpa().getName());
        String timeString = TimeUtil.getTimeShowString(entity.getMicroCommentGrandpa().getCreated(), true);
        tvTime.setText(timeString);
        // Appending an empty string turns the numeric count into text; passing an int straight to
        // setText would be read as a string resource id.
        tvZan.setText(entity.getMicroCommentGrandpa().getThumbup()+"");

        // The delete link shows only for a logged-in user whose phone equals the comment's phone.
        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // left.
        if (UserUtil.isLogin() && UserUtil.getUser().getPhone().equals(entity.getMicroCommentGrandpa().getPhone())){
            tvDelete.setVisibility(View.VISIBLE);
        }else {
            tvDelete.setVisibility(View.GONE);
        }

        Glide.with(ciFace.getContext())
                .load(entity.getMicroCommentGrandpa().getMedias())
                .into(ciFace);
        // Status "1" selects the already-given icon and any other value the not-given icon; the
        // thumbup click handler below flips this same string.
        if (entity.getMicroCommentGrandpa().getStatus().equals("1")){
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        }else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }
        tvContent.setText(entity.getMicroCommentGrandpa().getContent());

        // A new layout manager and adapter are created on every bind, so a recycled holder never
        // shows the previous row's replies; with an empty list the whole answer area is hidden
        // instead.
        if (entity.getMicroCommentFather().size() > 0) {
            rlAnswer.setVisibility(View.VISIBLE);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rlAnswer.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rvContent.setLayoutManager(linearLayoutManager);
            WeiCommonSmallAdapter adapter = new WeiCommonSmallAdapter();
            rvContent.setAdapter(adapter);
            adapter.setData(entity.getMicroCommentFather());
            // The outer row position is copied so that the nested click reports the comment's row,
            // not the index of the tapped reply that the inner onItemClick receives as its own
            // position.
            final int positionAdapterClick = position;
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // A tap on any reply posts the same event for the outer row; which reply was
                    // tapped is not passed on.
                    AnswerWeiClickEvent event = new AnswerWeiClickEvent();
                    event.setPosition(positionAdapterClick);
                    EventBus.getDefault().post(event);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            rlAnswer.setVisibility(View.GONE);
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time rather than at bind time; a logged-out tap opens
                // the phone login screen instead of the dialog.
                if (UserUtil.isLogin()){
                    final CommonDialog dialog = new CommonDialog(tvDelete.getContext());
                    dialog.setContentText("是否删除该条评论").setLeftBtnText("取消").setRightBtnText("确认")
                            .setLeftBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }).setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> params = new HashMap<>();
                            // The server request identifies the comment by the Grandpa record's id
                            // under the key commentId.
                            params.put("commentId",entity.getMicroCommentGrandpa().getId());
                            GoodsApi.DeleteMicroComment(new RequestListener() {
                                @Override
                                public void onNext(String s) {
                                    WeiDeleteAnswerEvent event = new WeiDeleteAnswerEvent();
                                    // Only the bind-time position is posted; this row changes
                                    // nothing itself, so removing the item is up to whoever
                                    // subscribes to WeiDeleteAnswerEvent.
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                    UiHelp.makeToast(tvDelete.getContext(),"删除成功");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    UiHelp.makeToast(ivZan.getContext(), e.getMessage());
                                }
                            }, params);
                            // The dialog closes as soon as the request is issued, without waiting
                            // for onNext or onError; a failure shows up only as a toast of the
                            // exception message.
                            dialog.dismiss();
                        }
                    }).show();
                }else {
                    UiHelp.showLoginWithPhoneActivity(ivZan.getContext());
                }
            }
        });


        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("commentId", entity.getMicroCommentGrandpa().getId());
                    GoodsApi.giveMicroCommentThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            // The body is parsed as JsonResponseEntity<String> only so that its
                            // message can be shown as a toast.
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);
                            // The local state flips after any onNext, whatever the message says.
                            // For example, status "0" with thumbup 4 becomes "1" with 5, and a
                            // second tap returns it to "0" with 4. The entity is changed in place,
                            // so a later rebind of this row shows the new values.
                            if (entity.getMicroCommentGrandpa().getStatus().equals("1")){
                                entity.getMicroCommentGrandpa().setStatus("0");
                                entity.getMicroCommentGrandpa().setThumbup(entity.getMicroCommentGrandpa().getThumbup() - 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            }else {
                                entity.getMicroCommentGrandpa().setStatus("1");
                                entity.getMicroCommentGrandpa().setThumbup(entity.getMicroCommentGrandpa().getThumbup() + 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }

                            tvZan.setText(entity.getMicroCommentGrandpa().getThumbup()+"");
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(ivZan.getContext(), e.getMessage());
                        }
                    }, params);
                }else {
                    UiHelp.showLoginWithPhoneActivity(ivZan.getContext());
                }

            }
        });

    }
}
