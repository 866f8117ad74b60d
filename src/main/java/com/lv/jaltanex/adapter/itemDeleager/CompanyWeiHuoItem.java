/*
 * Binds one post into a feed row: its counters, its publish time, optional text, a three-column
 * image grid, and either a delete bar or a comment/like/share bar chosen by the entity's delete
 * flag. Delete and comment taps are posted on the default EventBus with the bound position, so a
 * subscriber elsewhere acts on them. Like and share taps call GoodsApi, and on success they change
 * the entity in place and update this row's views, so the list data matches what is shown without
 * reloading the list. Entities whose isEmpty() is true are left to another delegate.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.CommonStringPictureAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.entity.WeiHuoEntity;
import com.lv.jaltanex.event.DeleteWeiHuoEvent;
import com.lv.jaltanex.event.WeiClickPinEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @类描述 工厂圈
 */
public class CompanyWeiHuoItem implements ItemViewDelegate<WeiHuoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_company_weihuo;
    }

    @Override
    public boolean isForViewType(WeiHuoEntity item, int position) {

        // Only non-empty entities are claimed, so an empty entity in the same list needs some
        // other registered delegate.
        return !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, final WeiHuoEntity entity, final int position) {
        final RecyclerView rvPicture = holder.getView(R.id.rv_picture);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvComment = holder.getView(R.id.tv_comment_number);
        TextView tvZan = holder.getView(R.id.tv_zan_number);
        final TextView tvShare = holder.getView(R.id.tv_share_number);
        final ImageView ivShare = holder.getView(R.id.iv_share);
        TextView tvDelete = holder.getView(R.id.tv_delete);
        final ImageView ivZan = holder.getView(R.id.iv_zan);
        final ImageView ivComment = holder.getView(R.id.iv_comment);
        LinearLayout llBottomComment = holder.getView(R.id.ll_bottom_comment);
        LinearLayout llBottomDelete = holder.getView(R.id.ll_bottom_delete);

        // Counts are appended to "" to get a String, because passing an int to setText would be
        // read as a string resource id.
        tvComment.setText(entity.getCommentNum() + "");
        tvZan.setText(entity.getThumbup() + "");
        tvShare.setText(entity.getForwarding() + "");
        //显示发布时间
        Date date = new Date(entity.getCreated());
        // getCreated() is taken as epoch milliseconds for the Date, and the label is the day
        // description and the formatted time joined by two spaces.
        tvTime.setText(TimeUtil.getWhatDay(entity.getCreated()) + "  " + TimeUtil.formatTimeToUSA(date));

        //判断状态
        if (entity.getStatus().equals("1")) {
            // A status of "1" means the current user already liked the post, and any other value
            // shows the not-liked icon.
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }

        if (StringUtil.isEmpty(entity.getText())) {
            // Visibility is set in both branches because recycled holders may still carry the
            // state of an earlier row.
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(entity.getText());
        }

        //判断是否存在图片
        if (entity.getMedias().startsWith("http")) {
            // Medias holds comma-separated image URLs, and the grid appears only when the string
            // starts with "http". A new layout manager and adapter are built on every bind.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(rvPicture.getContext(), 3);
            rvPicture.setLayoutManager(gridLayoutManager);
            final CommonStringPictureAdapter adapter = new CommonStringPictureAdapter();
            rvPicture.setAdapter(adapter);
            String[] a = entity.getMedias().split(",");
            ArrayList<String> images = new ArrayList<String>();
            for (int i = 0; i < a.length; i++) {
                images.add(a[i]);
            }
            rvPicture.setVisibility(View.VISIBLE);
            adapter.setData(images);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The list is split again at click time rather than reused, so the viewer gets
                    // the entity's media as it stands when tapped, and the index refers to that
                    // list.
                    String[] a = entity.getMedias().split(",");
                    ArrayList<String> images = new ArrayList<String>();
                    for (int i = 0; i < a.length; i++) {
                        images.add(a[i]);
                    }
                    UiHelp.showImageDetailActivity(rvPicture.getContext(), position, images);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            // Posts without an http-prefixed media string collapse the grid entirely.
            rvPicture.setVisibility(View.GONE);
        }
        // The public delete field swaps the whole bottom bar: delete mode hides comment, like and
        // share.
        if (entity.delete) {
            llBottomDelete.setVisibility(View.VISIBLE);
            llBottomComment.setVisibility(View.GONE);
        } else {
            llBottomDelete.setVisibility(View.GONE);
            llBottomComment.setVisibility(View.VISIBLE);
        }
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteWeiHuoEvent event = new DeleteWeiHuoEvent();
                // The position captured at bind time is what the subscriber receives, so it must
                // still match the adapter's data when the tap happens.
                event.setPosition(position);
                EventBus.getDefault().post(event);
            }
        });
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the comment screen opens, and that screen gets only
                // the post id.
                final WeiClickPinEvent event = new WeiClickPinEvent();
                event.setPosition(position);
                EventBus.getDefault().post(event);
                UiHelp.showWeiCommentActivity(ivComment.getContext(), entity.getId());

            }
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Without a login the like request is never sent and the phone login screen opens
                // instead.
                if (UserUtil.isLogin()) {
                    final HashMap<String, Object> maps = new HashMap<>();
                    maps.put("publishId", entity.getId());
                    GoodsApi.giveMicroThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            // The response is read as JsonResponseEntity<String>, and its message
                            // is shown as a toast whatever the outcome.
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);
                            // The local like state flips without checking any result code. For
                            // example, status "0" with 5 likes becomes "1" with 6, and a second
                            // successful tap returns it to "0" with 5.
                            if (entity.getStatus().equals("1")) {
                                entity.setStatus("0");
                                entity.setThumbup(entity.getThumbup() - 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            } else {
                                entity.setStatus("1");
                                entity.setThumbup(entity.getThumbup() + 1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZan.setText(entity.getThumbup() + "");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the entity and icon stay unchanged and only the error
                            // message is shown.
                            UiHelp.makeToast(ivZan.getContext(), e.getMessage());

                        }
                    }, maps);
                } else {
                    UiHelp.showLoginWithPhoneActivity(ivZan.getContext());
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs no login check; the forward is recorded on the server before the
                // share screen opens.
                HashMap<String, Object> params = new HashMap<>();
                params.put("publishId", entity.getId());
                GoodsApi.addMicroForward(new RequestListener() {
                    @Override
                    public void onNext(String s) {
                        // The forward count rises by one only after the server call succeeds, then
                        // the share info is built from the company name and post text.
                        entity.setForwarding(entity.getForwarding() + 1);
                        tvShare.setText(entity.getForwarding() + "");
                        ShareInfoEntity entity1 = new ShareInfoEntity();
                        entity1.setTitle(entity.getCompany());
                        if (StringUtil.isEmpty(entity.getText())) {
                            // Posts with no text fall back to a fixed invitation line as the share
                            // description.
                            entity1.setContext("货圈社区，邀请您的加入");
                        } else {
                            entity1.setContext(entity.getText());
                        }
                        entity1.setImage("");
                        // The share link is a fixed page address ending with the DesUtil-encoded
                        // company id.
                        entity1.setUrl("https://www.app-share.example/openAppInWeb-master/shareApp.html?SYYid=SYY_SCHAT_" + DesUtil.encode(entity.getCpyId()));
                        UiHelp.showShareSelectActivity(ivShare.getContext(), entity1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the forward call fails, no share screen is shown.
                        UiHelp.makeToast(ivShare.getContext(), e.getMessage());
                    }
                }, params);
            }
        });
    }
}
