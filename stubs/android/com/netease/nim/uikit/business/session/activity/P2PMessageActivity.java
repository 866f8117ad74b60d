// Stands in for the UIKit's one-to-one chat: the session's messages, a text box, and the product card it was opened with.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.R;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a plain Activity that loads the history once in onCreate; the UIKit's P2PMessageActivity
 * hosts a message fragment instead.
 */
public class P2PMessageActivity extends Activity implements ModuleProxy {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_SHOP = "shop";
    private final List<IMMessage> messages = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageList;
    private String account;

    public static void start(Context context, String account, ShopAttachment shopAttachment, String name) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SHOP, shopAttachment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        ScreenUtil.init(this);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.nim_title)).setText(TextUtils.isEmpty(name) ? account : name);
        MsgService msgService = NIMClient.getService(MsgService.class);
        messages.addAll(msgService.queryMessageList(account));
        msgService.clearUnreadCount(account);
        ShopAttachment shop = (ShopAttachment) getIntent().getSerializableExtra(EXTRA_SHOP);
        if (shop != null) {
            // the card is not sent: it shows below the history, and its own button sends through the container
            shop.setContainer(new Container(this));
            messages.add(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", shop));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        adapter = new BaseMultiItemFetchLoadAdapter(messages);
        messageList = findViewById(R.id.nim_message_list);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        final EditText input = findViewById(R.id.nim_input);
        findViewById(R.id.nim_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!StringUtil.isEmpty(text) && sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text))) {
                input.setText("");
            }
        });
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        if (!NIMClient.getService(MsgService.class).sendMessage(message)) {
            return false;
        }
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
        return true;
    }
}
