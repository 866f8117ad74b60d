// Stands in for the UIKit's implementation: its options and the view holder of each attachment class.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKitImpl {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static UIKitOptions options;

    public static void init(Context context) {
        options = new UIKitOptions();
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    /**
     * Text, and attachments with no registered holder, show as text.
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        Class<? extends MsgViewHolderBase> viewHolder = attachment == null ? null : viewHolders.get(attachment.getClass());
        return viewHolder == null ? MsgViewHolderText.class : viewHolder;
    }
}
