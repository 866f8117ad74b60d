/*
 * In init, registers which view holder draws each custom attachment in the chat UI kit: shop
 * attachments go to MsgViewHolderShop and shop detail attachments to MsgViewHolderShopDetail.
 */
package com.lv.jaltanex.nimi;

import com.lv.jaltanex.nimi.viewholder.MsgViewHolderShop;
import com.lv.jaltanex.nimi.viewholder.MsgViewHolderShopDetail;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.netease.nim.uikit.business.session.attachment.ShopDetailAttachment;

/**
 * 会话窗口定制：商品卡片和商品详情消息的显示
 */
public class SessionHelper {
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(ShopAttachment.class, MsgViewHolderShop.class);
        NimUIKit.registerMsgItemViewHolder(ShopDetailAttachment.class, MsgViewHolderShopDetail.class);
    }
}
