/*
 * Renders a product card message in the chat list and lets the user forward it. Binding shows the
 * attachment's image, title and want count. The send icon copies those fields into a
 * ShopDetailAttachment, the type MsgViewHolderShopDetail binds, and sends it as a one-to-one
 * custom message to the attachment's account. Tapping the card opens the product detail page by
 * the attachment's id. The card is drawn as a middle item with no avatar or receipt.
 */
package com.lv.jaltanex.nimi.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.netease.nim.uikit.business.session.attachment.ShopDetailAttachment;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jaltanex.common.util.DensityUtil;

/**
 * 商品卡片消息，点击发送按钮把商品详情发给对方
 */
public class MsgViewHolderShop extends MsgViewHolderBase {
    private ImageView ivPicture;
    private LinearLayout llAll;
    private TextView tvTitle;
    private TextView tvWant;
    private ImageView ivSent;
    public MsgViewHolderShop(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_only_self_shop_message;
    }

    @Override
    public void inflateContentView() {
        ivPicture = view.findViewById(R.id.iv_picture);
        llAll = view.findViewById(R.id.ll_all);
        tvTitle = view.findViewById(R.id.tv_title);
        tvWant = view.findViewById(R.id.tv_want);
        ivSent = view.findViewById(R.id.iv_sent);
        // The card is as wide as the screen less 34 dp and 163 dp tall, both converted to pixels
        // by DensityUtil.
        setLayoutParams(
                DensityUtil.getScreenWidth(llAll.getContext())
                        - DensityUtil.dip2px(llAll.getContext(), 34),
                DensityUtil.dip2px(llAll.getContext(), 163),
                llAll);
    }

    @Override
    public void bindContentView() {
        // Returns before the cast, leaving the views and the send listener as they were.
        if (message.getAttachment() == null){
            return;
        }
        final ShopAttachment attachment = (ShopAttachment) message.getAttachment();
        Glide.with(ivPicture.getContext()).load(attachment.getUrl()).into(ivPicture);
        tvTitle.setText(attachment.getTitle());
        // Appends the suffix 人想要 ("people want") to the count, e.g. 12 is shown as 12人想要.
        tvWant.setText(attachment.getWant()+"人想要");

        ivSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container comes from the attachment, not from this holder, so the attachment
                // must carry one for the send to work.
                final Container container = attachment.getContainer();
                ShopDetailAttachment shopDetailAttachment = new ShopDetailAttachment();
                shopDetailAttachment.setCMSYYProductName(attachment.getTitle());
                shopDetailAttachment.setCMSYYProductImgUrl(attachment.getUrl());
                shopDetailAttachment.setCMSYYProductDescribe(attachment.getWant()+"人想要");
                // The product id goes into the open-url field, and MsgViewHolderShopDetail passes
                // that field back to the detail page on click.
                shopDetailAttachment.setCMSYYProductOpenUrl(attachment.getId());
                // The text is empty and the detail attachment is the content, addressed to the
                // attachment's account as a P2P session.
                IMMessage textMessage = MessageBuilder.createCustomMessage(attachment.getAccid(), SessionTypeEnum.P2P,"", shopDetailAttachment);
                container.proxy.sendMessage(textMessage);
            }
        });
    }

    @Override
    public void onItemClick() {
        if (message.getAttachment() == null){
            return;
        }
        ShopAttachment attachment = (ShopAttachment) message.getAttachment();
        UiHelp.showShopDeDetailActivity(ivPicture.getContext(),attachment.getId());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
