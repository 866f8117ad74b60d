// Stands in for the UIKit's message view holder: an item with avatars, a read receipt and the content a subclass inflates.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lv.jaltanex.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected View view;
    protected IMMessage message;

    /**
     * The adapter argument is ignored here; the UIKit's holder keeps it.
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /**
     * A middle item is centred and shows no avatar.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /**
     * Here this compares the sender with the logged-in account; the UIKit decides it from the
     * message's direction.
     */
    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NIMClient.getService(AuthService.class).getAccount());
    }

    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    public View create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.nim_message_item, parent, false);
        ViewGroup content = view.findViewById(R.id.nim_content);
        inflater.inflate(getContentResId(), content, true);
        content.setOnClickListener(v -> onItemClick());
        inflateContentView();
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        boolean avatar = isShowHeadImage() && !middle;
        ((LinearLayout) view).setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        view.findViewById(R.id.nim_avatar_left).setVisibility(avatar && received ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.nim_avatar_right).setVisibility(avatar && !received ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.nim_receipt).setVisibility(
                shouldDisplayReceipt() && !received && message.isRemoteRead() ? View.VISIBLE : View.GONE);
        bindContentView();
    }
}
