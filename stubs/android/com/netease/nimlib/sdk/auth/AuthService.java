// Stands in for the NIM SDK's AuthService: who is signed in, kept in process memory.
package com.netease.nimlib.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashSet;
import java.util.Set;

public class AuthService {
    private final Context context;
    private final AuthServiceObserver observer;
    private final Set<String> accounts = new HashSet<>();
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;

    public AuthService(Context context, AuthServiceObserver observer) {
        this.context = context;
        this.observer = observer;
    }

    /**
     * Succeeds for a non-empty account and token while the device is online; fails with 302
     * (bad account or token) or 415 (no network) otherwise.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new AbortableFuture<>(info, 302);
        }
        if (!isOnline()) {
            return new AbortableFuture<>(info, 415);
        }
        accounts.add(info.getAccount());
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        // the sessions the account had while signed out arrive with the sign-in
        MsgService msgService = NIMClient.getService(MsgService.class);
        if (!msgService.queryRecentContactsBlock().isEmpty()) {
            msgService.recentContactChanged();
        }
        return new AbortableFuture<>(info, 200);
    }

    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public boolean openLocalCache(String account) {
        return !TextUtils.isEmpty(account);
    }

    /**
     * The account signs in on another device: if it is signed in here, it is kicked out.
     */
    public void signInElsewhere(String account) {
        if (account.equals(this.account)) {
            this.account = null;
            setStatus(StatusCode.KICKOUT);
        }
    }

    public StatusCode getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public boolean hasAccount(String account) {
        return accounts.contains(account);
    }

    private boolean isOnline() {
        if (context == null) {
            return true;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private void setStatus(StatusCode status) {
        if (this.status != status) {
            this.status = status;
            observer.onStatus(status);
        }
    }
}
