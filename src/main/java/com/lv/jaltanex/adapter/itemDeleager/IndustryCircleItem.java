/*
 * Binds one circle post to a list row: author logo, name and relative time, title, optional body
 * text, comment, share and like counts, an optional tag label, a follow button and a three-column
 * picture grid. Follow, share and like clicks first check login, opening the phone login screen if
 * there is none, and otherwise call CircleApi with the post id as publishId. On success, like and
 * share change the entity's counters and the row's views in place, while follow only posts a
 * CircleAttentionEvent through EventBus. Tapping the avatar opens the company detail for the
 * post's cpyid.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lv.jaltanex.event.CircleAttentionEvent;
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

public class IndustryCircleItem implements ItemViewDelegate<IndustryCircleEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_industry_circle;
    }

    @Override
    public boolean isForViewType(IndustryCircleEntity item, int position) {
        // Returns true for any item and position, so nothing in the entity decides whether this
        // layout is used.
        return true;
    }
    /**
     * Hold where the finger went down in the picture grid, so the touch listener can tell a tap
     * from a drag; they are fields of the delegate, so every bound row writes the same pair.
     */
    float scrollX;
    float scrollY;
    @Override
    public void convert(ViewHolder holder, final IndustryCircleEntity entity, int position) {

        // Views are looked up from the holder on each bind, and every listener below captures them
        // together with this bind's entity.
        CircleImageView ivPhoto = holder.getView(R.id.iv_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDetail = holder.getView(R.id.tv_detail);
        ImageView ivComment = holder.getView(R.id.iv_comment);
        TextView tvComment = holder.getView(R.id.tv_comment);
        ImageView ivZan = holder.getView(R.id.iv_zan);
        ImageView ivShare = holder.getView(R.id.iv_share);
        TextView tvZanNUmber = holder.getView(R.id.tv_zan_number);
        RecyclerView rvPicture = holder.getView(R.id.rv_picture);
        LinearLayout llShopAttention = holder.getView(R.id.ll_shop_attention);
        TextView tvAttentionAdd = holder.getView(R.id.tv_attention_add);
        TextView tvAttention = holder.getView(R.id.tv_attention);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvShareNumber = holder.getView(R.id.tv_share_number);

        tvName.setText(entity.getCpname());
        tvTitle.setText(entity.getTitle());
        // Both branches set visibility because holders are recycled, and a row that hid the text
        // for one post must show it again for the next.
        if (StringUtil.isEmpty(entity.getTextContent())){
            tvDetail.setVisibility(View.GONE);
        }else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(entity.getTextContent());
        }
        // The launcher icon stands in while loading, when the logo URL is null and when loading
        // fails, so the avatar is never left empty.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_launcher)
                .fallback(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher);
        Glide.with(ivPhoto.getContext()).load(entity.getLogo()).apply(options).into(ivPhoto);

        String timeString = TimeUtil.getTimeShowString(entity.getCreateDate(), true);
        tvTime.setText(timeString);

        // Concatenating with an empty string turns the count into text before it is shown.
        tvComment.setText(""+entity.getComment());
        // Only a value of 1 shows the liked icon; any other value shows the not-liked icon.
        if (entity.getHasLiked() == 1){
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
        }else {
            ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
        }
        tvShareNumber.setText(""+entity.getForwarding());
        tvZanNUmber.setText(""+entity.getThumbup());

        // A label appears only for the two exact tag strings checked below, each with its own
        // background; an empty tag or any other value hides it.
        if (StringUtils.isEmpty(entity.getTags())){
            tvLabel.setVisibility(View.GONE);
        }else {
            if (entity.getTags().equals("热门")){
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText("热门");
                tvLabel.setBackgroundResource(R.drawable.bg_post_circle);
            }else if (entity.getTags().equals("精华")){
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText("精华");
                tvLabel.setBackgroundResource(R.drawable.bg_jin_circle);
            }else {
                tvLabel.setVisibility(View.GONE);
            }

        }


        // Hides the follow button when the logged-in user's phone equals the post's cpyid; with no
        // logged-in user the button is always shown.
        if (UserUtil.getUser()!=null && UserUtil.getUser().getPhone().equals(entity.getCpyid())){
            llShopAttention.setVisibility(View.GONE);
        }else {
            llShopAttention.setVisibility(View.VISIBLE);
            // A hasFocus of 1 shows the followed text and hides the add mark; any other value
            // shows the follow prompt.
            if (entity.getHasFocus() == 1){
                llShopAttention.setBackground(llShopAttention.getContext().getDrawable(R.drawable.bg_shop_detail_home_top_attention));
                tvAttentionAdd.setVisibility(View.GONE);
                tvAttention.setText("已关注");
            }else {
                llShopAttention.setBackground(llShopAttention.getContext().getDrawable(R.drawable.bg_shop_detail_home_top_attention_already));
                tvAttentionAdd.setVisibility(View.VISIBLE);
                tvAttention.setText("关注");
            }
        }


        if (entity.getImageContent().startsWith("http")){
            rvPicture.setVisibility(View.VISIBLE);
            String[] urls = entity.getImageContent().split(",");
            ArrayList<String > images = new ArrayList<String>();
            for (int i = 0; i<urls.length;i++){
                images.add(urls[i]);
            }
            // A new layout manager and adapter are made on every bind, so a recycled row never
            // keeps the previous post's pictures.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(rvPicture.getContext(),3);
            rvPicture.setLayoutManager(gridLayoutManager);
            CommonStringPictureAdapter adapter = new CommonStringPictureAdapter();
            rvPicture.setAdapter(adapter);
            adapter.setData(images);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The string is split again at click time, and the grid position is passed as
                    // the index of the picture to open in the viewer.
                    String[] urls = entity.getImageContent().split(",");
                    ArrayList<String > images = new ArrayList<String>();
                    for (int i = 0; i<urls.length;i++){
                        images.add(urls[i]);
                    }
                    UiHelp.showImageDetailActivity(rvPicture.getContext(),position,images);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            // Sees raw touches on the grid so a tap on its background can open the post itself.
            rvPicture.setOnTouchListener((v, event) -> {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 记录手指按下时的位置
                    scrollX = event.getX();
                    scrollY = event.getY();
                }

                // 检测是否为点击操作
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                    // 计算手指移动的距离
                    float distanceX = Math.abs(scrollX - event.getX());
                    float distanceY = Math.abs(scrollY - event.getY());

                    // 如果手指移动的距离小于某个阈值，则认为是点击操作
                    if (distanceX <= 5 && distanceY <= 5) {
                        // 执行点击操作
                        UiHelp.showArticleDetailActivity(rvPicture.getContext(),entity.getId());
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and picture
                // clicks still work.
                return false;
            });
        }else {
            rvPicture.setVisibility(View.GONE);
        }

        llShopAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()){
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("publishId",entity.getId());
                    CircleApi.saveFocus(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            // The event carries the opposite of the current hasFocus; neither the
                            // entity nor the row's views change here.
                            CircleAttentionEvent event = new CircleAttentionEvent();
                            event.setId(entity.getId());
                            if (entity.getHasFocus() == 1){
                                event.setState(0);
                                UiHelp.makeToast(llShopAttention.getContext(),"取消关注");
                            }else {
                                event.setState(1);
                                UiHelp.makeToast(llShopAttention.getContext(),"关注成功");

                            }
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(llShopAttention.getContext(),e.getMessage());
                        }
                    },params);
                }else {
                    UiHelp.showLoginWithPhoneActivity(llShopAttention.getContext());
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()){
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("publishId",entity.getId());
                    CircleApi.addCircleForward(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            // The share count goes up only after the server accepts the forward,
                            // and the entity is changed as well so a later rebind shows the same
                            // number.
                            entity.setForwarding(entity.getForwarding()+1);
                            tvShareNumber.setText(""+entity.getForwarding());
                            ShareInfoEntity shareInfo =new ShareInfoEntity();
                            String title = shareInfo.getTitle();
                            // A post without body text is shared with a fixed invitation sentence
                            // instead.
                            if (StringUtil.isEmpty(entity.getTextContent())){
                                shareInfo.setContext("货圈社区，邀请您的加入");
                            }else {
                                shareInfo.setContext(entity.getTextContent());
                            }
                            shareInfo.setImage("");
                            // The link carries the post id, trimmed and passed through
                            // DesUtil.encode.
                            shareInfo.setUrl("https://www.app-share.example/openAppInWeb-master/shareApp.html?SYYid=SYY_CHAT_"+ DesUtil.encode(entity.getId().trim()));
                            UiHelp.showShareSelectActivity(ivShare.getContext(),shareInfo);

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
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("publishId",entity.getId());
                    CircleApi.addCircleThumbup(new RequestListener() {
                        @Override
                        public void onNext(String jsonResponseEntity) {
                            // The response is parsed as a JsonResponseEntity of String, and its
                            // message is shown whatever it says.
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(jsonResponseEntity, jsonType);
                            UiHelp.makeToast(llShopAttention.getContext(),jt.message);
                            // Flips the like state and its count together, so a post at 7 likes
                            // and not liked becomes 8 and liked, and clicking again brings it back
                            // to 7.
                            if (entity.getHasLiked() == 1){
                                entity.setHasLiked(0);
                                entity.setThumbup(entity.getThumbup() -1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                            }else {
                                entity.setHasLiked(1);
                                entity.setThumbup(entity.getThumbup() +1);
                                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                            }
                            tvZanNUmber.setText(""+entity.getThumbup());
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(llShopAttention.getContext(),e.getMessage());
                        }
                    },params);
                }else {
                    UiHelp.showLoginWithPhoneActivity(llShopAttention.getContext());
                }
            }
        });
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no login and sends the post's cpyid to the company detail screen.
                UiHelp.showCompanyDetailActivity(ivPhoto.getContext(),entity.getCpyid());
            }
        });
    }
}
