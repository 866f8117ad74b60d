/*
 * Displays a product detail message, the kind MsgViewHolderShop sends, as a bubble with image,
 * name and description. The bubble background follows the message direction, using the UIKit
 * options' left and right backgrounds. A tap opens the product detail page with the stored
 * open-url field, which holds the product id when the message came from the shop card.
 */
package com.lv.jaltanex.nimi.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.business.session.attachment.ShopDetailAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * 商品详情消息，点击打开商品详情页
 */
public class MsgViewHolderShopDetail extends MsgViewHolderBase {
    private ImageView ivPicture;
    private LinearLayout llAll;
    private TextView tvTitle;
    private TextView tvWant;

    public MsgViewHolderShopDetail(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_shop_message;
    }

    @Override
    public void inflateContentView() {
        ivPicture = view.findViewById(R.id.iv_picture);
        llAll = view.findViewById(R.id.ll_all);
        tvTitle = view.findViewById(R.id.tv_title);
        tvWant = view.findViewById(R.id.tv_want);
    }

    @Override
    public void bindContentView() {
        // Runs before the null check, so the bubble side is set even for a message with no
        // attachment.
        layoutDirection();
        if (message.getAttachment() == null){
            return;
        }
        ShopDetailAttachment attachment = (ShopDetailAttachment) message.getAttachment();
        Glide.with(ivPicture.getContext()).load(attachment.getCMSYYProductImgUrl()).into(ivPicture);
        tvTitle.setText(attachment.getCMSYYProductName());
        tvWant.setText(attachment.getCMSYYProductDescribe());
    }
    private void layoutDirection() {
        // 消息来源
        if (isReceivedMessage()) {
            llAll.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        } else {
            llAll.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
        }
    }

    @Override
    public void onItemClick() {
        if (message.getAttachment() == null){
            return;
        }
        ShopDetailAttachment shopDetailAttachment = (ShopDetailAttachment) message.getAttachment();
        // This passes the field in the same place where MsgViewHolderShop passes a product id, so
        // both cards open the same page for the same product.
        UiHelp.showShopDeDetailActivity(ivPicture.getContext(),shopDetailAttachment.getCMSYYProductOpenUrl());
    }
}
