/*
 * Binds one circle post into a list row: the publisher's logo and name, the title, optional body
 * text, up to three images, a post time and a follow toggle. convert runs on each bind and reads
 * only the entity passed in, so every view it fills and every listener it sets belongs to that
 * entity. For a logged-in user, the follow button sends the post id to CircleApi.saveFocus. When
 * the reply arrives, it flips the entity's hasFocus flag and restyles the button in place without
 * rebinding. Without a login it opens the phone login screen, and tapping the logo opens the
 * publisher's company page.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonalCircleItem implements ItemViewDelegate<IndustryCircleEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_personal_circle;
    }

    /**
     * Returning true for every item means this delegate claims every row offered to it, whatever
     * its position.
     */
    @Override
    public boolean isForViewType(IndustryCircleEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, IndustryCircleEntity entity, int position) {
        CircleImageView ivPhoto = holder.getView(R.id.iv_photo);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDetail = holder.getView(R.id.tv_detail);
        ImageView ivOne = holder.getView(R.id.iv_one);
        ImageView ivTwo = holder.getView(R.id.iv_two);
        ImageView ivThree = holder.getView(R.id.iv_three);
        LinearLayout llAllPicture = holder.getView(R.id.ll_all_picture);
        LinearLayout llShopAttention = holder.getView(R.id.ll_shop_attention);
        TextView tvAttentionAdd = holder.getView(R.id.tv_attention_add);
        TextView tvAttention = holder.getView(R.id.tv_attention);

        tvName.setText(entity.getCpname());
        tvTitle.setText(entity.getTitle());
        // Empty body text hides the detail view rather than leaving a blank line. The else branch
        // sets VISIBLE again because a recycled row may have been hidden by an earlier bind.
        if (StringUtils.isEmpty(entity.getTextContent())) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(entity.getTextContent());
        }

        if (entity.getImageContent().startsWith("http")) {
            llAllPicture.setVisibility(View.VISIBLE);
            String[] urls = entity.getImageContent().split(",");
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                images.add(urls[i]);
            }
            // All three views get a visibility on every bind, so a row reused from a post with
            // more images does not keep stale pictures showing.
            ivOne.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
            ivTwo.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
            ivThree.setVisibility(images.size() > 2 ? View.VISIBLE : View.GONE);
            if (images.size() > 0) {
                Glide.with(ivOne.getContext()).load(images.get(0)).into(ivOne);
            }
            if (images.size() > 1) {
                Glide.with(ivTwo.getContext()).load(images.get(1)).into(ivTwo);
            }
            if (images.size() > 2) {
                Glide.with(ivThree.getContext()).load(images.get(2)).into(ivThree);
            }
        } else {
            llAllPicture.setVisibility(View.GONE);
        }

        Glide.with(ivPhoto.getContext()).load(entity.getLogo()).into(ivPhoto);

        String timeString = TimeUtil.getTimeShowString(entity.getCreateDate(), true);
        tvTime.setText(timeString);

        // A hasFocus value of 1 is drawn as followed: the add icon is hidden and the label reads
        // "已关注". Any other value shows the add icon and "关注", using the same drawables the click
        // handler sets for each state.
        if (entity.getHasFocus() == 1) {
            llShopAttention.setBackground(llShopAttention.getContext().getDrawable(R.drawable.bg_shop_detail_home_top_attention));
            tvAttentionAdd.setVisibility(View.GONE);
            tvAttention.setText("已关注");
        } else {
            llShopAttention.setBackground(llShopAttention.getContext().getDrawable(R.drawable.bg_shop_detail_home_top_attention_already));
            tvAttentionAdd.setVisibility(View.VISIBLE);
            tvAttention.setText("关注");
        }
        // The listener is replaced on each bind, so it acts on the entity most recently bound to
        // this row.
        llShopAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("publishId", entity.getId());
                    CircleApi.saveFocus(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
                            }.getType();
                            JsonResponseEntity<String> jt = gson.fromJson(s, jsonType);
                            UiHelp.makeToast(llShopAttention.getContext(), jt.message);
                            if (entity.getHasFocus() == 1) {
                                entity.setHasFocus(0);
                                llShopAttention.setBackground(llShopAttention.getContext().getDrawable(R.drawable.bg_shop_detail_home_top_attention_already));
                                tvAttentionAdd.setVisibility(View.VISIBLE);
                                tvAttention.setText("关注");
                            } else {
                                entity.setHasFocus(1);
                                llShopAttention.setBackground(llShopAttention.getContext().getDrawable(R.drawable.bg_shop_detail_home_top_attention));
                                tvAttentionAdd.setVisibility(View.GONE);
                                tvAttention.setText("已关注");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(llShopAttention.getContext(), e.getMessage());
                        }
                    }, params);
                } else {
                    UiHelp.showLoginWithPhoneActivity(llShopAttention.getContext());
                }
            }
        });

        // Tapping the logo opens the company detail page for the entity's cpyid.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelp.showCompanyDetailActivity(ivPhoto.getContext(), entity.getCpyid());
            }
        });
    }
}
