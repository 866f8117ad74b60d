/*
 * Binds one top-level product comment together with its replies. The top comment
 * (getMicroCommentGrandpa) fills the header views and the like button. The reply entries are shown
 * in a nested XRecyclerView through a fresh ShopCommonSmallAdapter. Before handing the replies
 * over, convert rewrites the content of direct replies so ShopCommentSmallItem can show that text
 * as is. Clicks and long clicks on a reply are posted as a ClickShopCommentEvent on the default
 * EventBus; liking and tapping the avatar are handled directly here.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopCommonSmallAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ClickShopCommentEvent;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShopCommentEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShopCommentItem implements ItemViewDelegate<ShopCommentEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_comment;
    }

    @Override
    public boolean isForViewType(ShopCommentEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopCommentEntity entity, int position) {
        CircleImageView ciFace = holder.getView(R.id.ci_user_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvZan = holder.getView(R.id.tv_zan_number);
        ImageView ivZan = holder.getView(R.id.iv_zan);
        TextView tvContent = holder.getView(R.id.tv_comment);
        XRecyclerView rvContent = holder.getView(R.id.rv_content);
        // On every bind the nested list has pull-to-refresh turned off and loading marked
        // finished, since it only shows the replies this entity already holds.
        rvContent.setPullRefreshEnabled(false);
        rvContent.noMoreLoading();

        // Every header field is read from the top comment; the nested replies never change these
        // views.
        tvName.setText(entity.getMicroCommentGrandpa().getName());
        String timeString = TimeUtil.getTimeShowString(entity.getMicroCommentGrandpa().getCreated(), true);
        tvTime.setText(timeString);
        tvZan.setText(entity.getMicroCommentGrandpa().getThumbup() + "");
        Glide.with(ciFace.getContext()).load(entity.getMicroCommentGrandpa().getMedias()).into(ciFace);
        // Status is compared as the string "1"; any other value, including "0", draws the
        // not-liked icon.
        if (entity.getMicroCommentGrandpa().getStatus().equals("1")) {
            //点赞了
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }
        tvContent.setText(entity.getMicroCommentGrandpa().getContent());
        // A new layout manager and adapter are created on each bind, so a recycled row never shows
        // the replies of the comment it held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rvContent.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        ShopCommonSmallAdapter adapter = new ShopCommonSmallAdapter();
        rvContent.setAdapter(adapter);
        // For each reply whose son has a null id, content is set to "回复 @ ", the top commenter's
        // name, ":" and the reply's own text. The string is built from
        // getMicroCommentFather().getContent(), not from the content set here, so binding the same
        // entity again gives the same string instead of stacking prefixes. For example, name "u1"
        // and text "agree" give "回复 @ u1:agree".
        for (int i = 0; i < entity.getMicroCommentFather().size(); i++) {
            if (entity.getMicroCommentFather().get(i).getMicroCommentSon().getId() == null) {
                //直接回复顶层评论
                entity.getMicroCommentFather().get(i).setContent("回复 @ " + entity.getMicroCommentGrandpa().getName() + ":" + entity.getMicroCommentFather().get(i).getMicroCommentFather().getContent());
            }
        }
        adapter.setData(entity.getMicroCommentFather());

        // The outer row's list position (one-based, as ShopCommentActivity reads it) is captured for
        // the reply listeners. Their own position parameter is the reply's list position.
        final int clickPosition = holder.getAdapterPosition();
        // Reply taps are not acted on here. They are posted on the default EventBus so a
        // subscriber can find the comment by bigPosition and the reply by smallPosition.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ClickShopCommentEvent event = new ClickShopCommentEvent();
                event.setBigPosition(clickPosition);
                event.setSmallPosition(position);
                // State 1 marks a plain click; the long-click handler below posts the same event
                // with state 2.
                event.setState(1);
                EventBus.getDefault().post(event);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                ClickShopCommentEvent event = new ClickShopCommentEvent();
                event.setBigPosition(clickPosition);
                event.setSmallPosition(position);
                event.setState(2);
                EventBus.getDefault().post(event);
                // Returning true reports the long click as handled.
                return true;
            }
        });

        // Liking needs a login; without one the phone login screen opens and nothing is sent. The
        // request carries the top comment's id as commentId.
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("commentId", entity.getMicroCommentGrandpa().getId());
                    GoodsApi.giveSpuCommentThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);
                            // The like flag and count are flipped locally each time onNext runs.
                            // Status "1" with thumbup 5 becomes "0" with 4, and "0" with 5 becomes
                            // "1" with 6. The count text is then rewritten from the entity.
                            if (entity.getMicroCommentGrandpa().getStatus().equals("1")) {
                                //点赞了
                                entity.getMicroCommentGrandpa().setStatus("0");
                                entity.getMicroCommentGrandpa().setThumbup(entity.getMicroCommentGrandpa().getThumbup() - 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            } else {
                                entity.getMicroCommentGrandpa().setStatus("1");
                                entity.getMicroCommentGrandpa().setThumbup(entity.getMicroCommentGrandpa().getThumbup() + 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZan.setText(entity.getMicroCommentGrandpa().getThumbup() + "");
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

        // The avatar opens a personal page when userLevel is "0" and a company page for any other
        // value. Both calls receive the commenter's getPhone() value.
        ciFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getMicroCommentGrandpa().getUserLevel().equals("0")) {
                    //个人
                    UiHelp.showPersonalCenterActivity(ciFace.getContext(), entity.getMicroCommentGrandpa().getPhone());
                } else {
                    //企业
                    UiHelp.showCompanyDetailActivity(ciFace.getContext(), entity.getMicroCommentGrandpa().getPhone());
                }
            }
        });
    }
}
