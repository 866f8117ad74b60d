// Stands in for the NIM SDK's MsgService: all P2P messages in process memory, unread until the receiver opens the session;
// observers of recent contacts hear of every change.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private final List<IMMessage> messages = new ArrayList<>();
    private final Context context;

    public MsgService(Context context) {
        this.context = context;
    }

    /**
     * Only the signed-in account that built the message can send it, and only to an account.
     */
    public boolean sendMessage(IMMessage message) {
        String me = NIMClient.getService(AuthService.class).getAccount();
        if (me == null || !me.equals(message.getFromAccount()) || TextUtils.isEmpty(message.getSessionId())) {
            return false;
        }
        messages.add(message);
        recentContactChanged();
        return true;
    }

    /**
     * (A test's call) the account, signed in on another device, sends the signed-in one a text: it
     * arrives unread and, while notifications are on, shows in the status bar.
     */
    public void receiveMessage(String fromAccount, String text) {
        String me = NIMClient.getService(AuthService.class).getAccount();
        if (me == null) {
            return;
        }
        messages.add(new IMMessage(fromAccount, me, text, null));
        recentContactChanged();
        if (NIMClient.isNotificationOn() && context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("nim_message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "nim_message") : new Notification.Builder(context);
            manager.notify(fromAccount.hashCode(), builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(fromAccount).setContentText(text).setAutoCancel(true).build());
        }
    }

    /**
     * The messages between the signed-in account and the given one, oldest first.
     */
    public List<IMMessage> queryMessageList(String account) {
        String me = NIMClient.getService(AuthService.class).getAccount();
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : messages) {
            if (isSent(message, me, account) || isSent(message, account, me)) {
                list.add(message);
            }
        }
        return list;
    }

    public void clearUnreadCount(String account) {
        String me = NIMClient.getService(AuthService.class).getAccount();
        for (IMMessage message : messages) {
            if (isSent(message, account, me)) {
                message.setRemoteRead(true);
            }
        }
        recentContactChanged();
    }

    /**
     * Tells the recent-contact observers; also called at sign-in, when the account's sessions arrive.
     */
    public void recentContactChanged() {
        NIMClient.getService(MsgServiceObserve.class).onRecentContactChanged(queryRecentContactsBlock());
    }

    public int getTotalUnreadCount() {
        String me = NIMClient.getService(AuthService.class).getAccount();
        int count = 0;
        for (IMMessage message : messages) {
            if (TextUtils.equals(me, message.getSessionId()) && !message.isRemoteRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * One entry per account the signed-in one has messages with, the latest session first.
     */
    public List<RecentContact> queryRecentContactsBlock() {
        String me = NIMClient.getService(AuthService.class).getAccount();
        Map<String, RecentContact> contacts = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            boolean received = TextUtils.equals(me, message.getSessionId());
            if (!received && !TextUtils.equals(me, message.getFromAccount())) {
                continue;
            }
            String other = received ? message.getFromAccount() : message.getSessionId();
            RecentContact last = contacts.remove(other);
            int unread = (last == null ? 0 : last.getUnreadCount()) + (received && !message.isRemoteRead() ? 1 : 0);
            contacts.put(other, new RecentContact(other, message.getContent(), message.getTime(), unread));
        }
        List<RecentContact> list = new ArrayList<>(contacts.values());
        Collections.reverse(list);
        return list;
    }

    private static boolean isSent(IMMessage message, String from, String to) {
        return TextUtils.equals(from, message.getFromAccount()) && TextUtils.equals(to, message.getSessionId());
    }
}
