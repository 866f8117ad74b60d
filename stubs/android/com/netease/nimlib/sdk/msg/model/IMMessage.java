// Stands in for the NIM SDK's message: a P2P message from the account signed in when it is built (or from the sender of a received one).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class IMMessage {
    private final String fromAccount;
    private final long time = System.currentTimeMillis();
    private final String sessionId;
    private final String content;
    private final MsgAttachment attachment;
    private boolean remoteRead;

    public IMMessage(String sessionId, String content, MsgAttachment attachment) {
        this(NIMClient.getService(AuthService.class).getAccount(), sessionId, content, attachment);
    }

    public IMMessage(String fromAccount, String sessionId, String content, MsgAttachment attachment) {
        this.fromAccount = fromAccount;
        this.sessionId = sessionId;
        this.content = content;
        this.attachment = attachment;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    /**
     * The receiver's account.
     */
    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    /**
     * True once the receiver has opened the session.
     */
    public boolean isRemoteRead() {
        return remoteRead;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }
}
