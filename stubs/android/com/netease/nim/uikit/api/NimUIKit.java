// Stands in for the UIKit's entry point.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {
    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        // the stand-in sends no pushes
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attachment, viewHolder);
    }

    /**
     * 打开单聊，会话底部显示商品卡片
     */
    public static void startP2PSession(Context context, String account, ShopAttachment shopAttachment, String name) {
        P2PMessageActivity.start(context, account, shopAttachment, name);
    }
}
