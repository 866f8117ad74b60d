/*
 * Binds one post card in the user's own circle list: author, relative time, text, a tag badge, a
 * three-column grid of image URLs and the comment, share and like counts. Every listener and
 * network callback is created inside convert and captures that bind's entity and views. The like
 * and share callbacks therefore change the entity in place and refresh the counts only after the
 * request succeeds. Deleting is not done here; the button posts a DeleteCircleEvent carrying the
 * bound position. The two touch coordinates are instance fields shared by every row this delegate
 * binds.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.CommonStringPictureAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.event.DeleteCircleEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyCircleItem implements ItemViewDelegate<IndustryCircleEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_circle;
    }

    @Override
    public boolean isForViewType(IndustryCircleEntity item, int position) {
        // Matches every item at every position, so all rows of an adapter using this delegate get
        // the circle card layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, IndustryCircleEntity entity, int position) {
        CircleImageView ivPhoto = holder.getView(R.id.iv_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDetail = holder.getView(R.id.tv_detail);
        TextView tvDelete = holder.getView(R.id.tv_delete);
        TextView tvComment = holder.getView(R.id.tv_comment);
        ImageView ivZan = holder.getView(R.id.iv_zan);
        ImageView ivShare = holder.getView(R.id.iv_share);
        TextView tvZanNUmber = holder.getView(R.id.tv_zan_number);
        RecyclerView rvPicture = holder.getView(R.id.rv_picture);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvShareNumber = holder.getView(R.id.tv_share_number);

        tvName.setText(entity.getCpname());
        tvTitle.setText(entity.getTitle());
        // Empty text content hides the detail view; otherwise it is made visible again, because a
        // recycled view may still be hidden from an earlier row.
        if (StringUtils.isEmpty(entity.getTextContent())) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(entity.getTextContent());
        }
        // The delete button is only visible while the list is in delete mode.
        tvDelete.setVisibility(entity.isDelete() ? View.VISIBLE : View.GONE);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_launcher)//加载成功之前占位图
                .fallback(R.drawable.ic_launcher)//URL为null时加载的图片
                .error(R.drawable.ic_launcher);//加载失败时的占位图
        Glide.with(ivPhoto.getContext()).load(entity.getLogo()).apply(options).into(ivPhoto);
        String timeString = TimeUtil.getTimeShowString(entity.getCreateDate(), true);
        tvTime.setText(timeString);
        // Counts are appended to an empty string so that setText receives text rather than an int,
        // which it would read as a resource id.
        tvComment.setText(entity.getComment() + "");
        // Only hasLiked == 1 counts as liked; any other value shows the not-liked icon.
        if (entity.getHasLiked() == 1) {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        } else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }
        tvShareNumber.setText(entity.getForwarding() + "");
        tvZanNUmber.setText(entity.getThumbup() + "");

        // Only the exact tags 热门 and 精华 get a badge, each with its own background; any other
        // non-empty tag hides the badge, just like an empty one.
        if (StringUtils.isEmpty(entity.getTags())) {
            tvLabel.setVisibility(View.GONE);
        } else {
            if (entity.getTags().equals("热门")) {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText("热门");
                tvLabel.setBackgroundResource(R.drawable.bg_post_circle);
            } else if (entity.getTags().equals("精华")) {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText("精华");
                tvLabel.setBackgroundResource(R.drawable.bg_jin_circle);
            } else {
                tvLabel.setVisibility(View.GONE);
            }
        }

        if (entity.getImageContent().startsWith("http")) {
            rvPicture.setVisibility(View.VISIBLE);
            String[] imageUrls = entity.getImageContent().split(",");
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < imageUrls.length; i++) {
                images.add(imageUrls[i]);
            }
            // A new three-column layout manager and adapter are created on every bind, so a
            // recycled row never keeps the previous post's images.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(rvPicture.getContext(), 3);
            rvPicture.setLayoutManager(gridLayoutManager);
            CommonStringPictureAdapter adapter = new CommonStringPictureAdapter();
            rvPicture.setAdapter(adapter);
            adapter.setData(images);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The list is rebuilt from the entity at click time, and the tapped cell's
                    // position becomes the starting index in the image viewer.
                    String[] imageUrls = entity.getImageContent().split(",");
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < imageUrls.length; i++) {
                        images.add(imageUrls[i]);
                    }
                    UiHelp.showImageDetailActivity(rvPicture.getContext(), position, images);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });

            // Separates a tap on the grid from a scroll. The down position is stored, and on
            // release a move of at most 5 pixels on both axes counts as a tap that opens the
            // post's article detail. For example, down at (100, 40) and up at (103, 44) opens it,
            // while up at (100, 60) does not. Returning false lets the RecyclerView and its cells
            // still receive every event.
            rvPicture.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //当手指按下的时候
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                if ((event.getAction() == MotionEvent.ACTION_UP)) {

                    if (v.getId() != 0) {
                        if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                            //未滑动的点击打开文章详情
                            UiHelp.showArticleDetailActivity(rvPicture.getContext(), entity.getId());
                        }
                    }
                }
                return false;
            });
        } else {
            rvPicture.setVisibility(View.GONE);
        }
        // This listener only posts the position captured at bind time; removing the item is left
        // to whatever subscribes to DeleteCircleEvent.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteCircleEvent event = new DeleteCircleEvent();
                event.setPosition(position);
                EventBus.getDefault().post(event);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in go to phone login instead of the forward API.
                if (UserUtil.isLogin()){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("publishId", entity.getId());
                    CircleApi.addCircleForward(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            // The share count is raised locally only after the forward call
                            // succeeds, and then the share selector opens; on failure the count
                            // stays as it was and the error message is toasted.
                            entity.setForwarding(entity.getForwarding()+1);
                            tvShareNumber.setText(entity.getForwarding()+"");

                            ShareInfoEntity entity1 = new ShareInfoEntity();
                            entity1.getTitle();
                            // A post without text shares a fixed invitation line instead of an
                            // empty body.
                            if (StringUtil.isEmpty(entity.getTextContent())){
                                entity1.setContext("货圈社区，邀请您的加入");
                            }else {
                                entity1.setContext(entity.getTextContent());
                            }
                            entity1.setImage("");
                            // The share link ends with the post id after it has been passed
                            // through DesUtil.encode.
                            entity1.setUrl("https://share.example/openAppInWeb-master/shareApp.html?SYYid=SYY_CHAT_"+ DesUtil.encode(entity.getId()));
                            UiHelp.showShareSelectActivity(ivShare.getContext(),entity1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(ivShare.getContext(),e.getMessage());
                        }
                    },params);
                }else {
                    UiHelp.showLoginWithPhoneActivity(ivShare.getContext());
                }
            }
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("publishId", entity.getId());
                    // The same thumbup endpoint handles both like and unlike; which way to flip is
                    // decided from the local hasLiked value after the call succeeds.
                    CircleApi.addCircleThumbup(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            // The response body is parsed as a JsonResponseEntity of String only
                            // so its message can be toasted.
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(ivZan.getContext(), jt.message);

                            // Flips the like state and moves the count by one: hasLiked 1 with 10
                            // likes becomes 0 with 9, and 0 with 10 becomes 1 with 11.
                            if (entity.getHasLiked() == 1){
                                entity.setHasLiked(0);
                                entity.setThumbup(entity.getThumbup()-1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            }else {
                                entity.setHasLiked(1);
                                entity.setThumbup(entity.getThumbup()+1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZanNUmber.setText(entity.getThumbup()+"");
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

    /**
     * Down position of the latest touch on any picture grid bound by this delegate; it is written
     * on ACTION_DOWN and read on ACTION_UP.
     */
    float scrollX;//按下时的x坐标
    float scrollY;//按下时的y坐标
}
