// Stands in for the UIKit's text message view holder: a bubble on the sender's side.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.lv.jaltanex.R;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        text = view.findViewById(R.id.nim_text);
        text.setMaxWidth(ScreenUtil.screenWidth * 2 / 3);
    }

    @Override
    protected void bindContentView() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        text.setBackgroundResource(isReceivedMessage() ? options.messageLeftBackground : options.messageRightBackground);
        // The content is set as plain text; the UIKit's text holder also turns emoji codes in it
        // into images.
        text.setText(message.getContent());
    }
}
