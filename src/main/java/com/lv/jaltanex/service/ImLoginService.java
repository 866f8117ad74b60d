/*
 * Background login to the NIM client. An intent carries the user name and password. Login returns
 * early when either is empty, or when that account is already the saved one and not kicked out.
 * Otherwise it logs out, opens the local cache for the new account and posts a login one second
 * later to the handler. The handler retries failed or thrown attempts once a second, up to five
 * tries. It saves the account on success, or writes STATUS_FAIL to the DK_STATUS keeper after the
 * last failure. The username, password and count fields are shared by Login and the handler.
 */
package com.lv.jaltanex.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lv.jaltanex.nimi.DemoCache;
import com.lv.jaltanex.nimi.login.DataKeepConstans;
import com.lv.jaltanex.nimi.login.UserHelper;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.StringUtils;

public class ImLoginService extends IntentService {
    private static final int HANDLER_LOGIN = 1;
    private static final String TAG = "ImLoginService";
    private CommonDataKeeper dk_status;
    private String username = "";
    private String password = "";
    private int count = 0;
    private static final int MAX_COUNT = 5;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, not
     * to the IntentService worker, so retries still run after onHandleIntent returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_LOGIN) {
                // The count goes up before the attempt. Tries 1 to 4 each schedule another on
                // failure, and try 5 sees count 5 and records the failure.
                count++;
                // CleanUser in LogOut resets the init flag, so init runs again for each new
                // account, while initTools runs only the first time.
                UserHelper.getInstance().init();
                UserHelper.getInstance().initTools();
                NIMClient.getService(AuthService.class).login(new LoginInfo(username, password)).setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo o) {
                        UserHelper.getInstance().setAccount(o.getAccount());
                        DataCacheManager.buildDataCacheAsync();
                        DemoCache.setAccount(o.getAccount());
                        // Reset so a later login gets a full five tries.
                        count = 0;
                    }

                    @Override
                    public void onFailed(int i) {
                        if (count < MAX_COUNT)
                            handler.sendEmptyMessageDelayed(HANDLER_LOGIN, 1000);
                        else {
                            count = 0;
                            dk_status.putInt(DataKeepConstans.KEY_STATUS, DataKeepConstans.STATUS_FAIL);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (count < MAX_COUNT)
                            handler.sendEmptyMessageDelayed(HANDLER_LOGIN, 1000);
                        else {
                            count = 0;
                            dk_status.putInt(DataKeepConstans.KEY_STATUS, DataKeepConstans.STATUS_FAIL);
                        }
                    }
                });
            }
        }
    };

    public ImLoginService() {
        super("IMLoginThread");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            username = intent.getStringExtra("UserName");
            password = intent.getStringExtra("Password");
            Login(username, password);
        }
    }

    public void Login(String username, String password) {
        this.username = username;
        this.password = password;
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            return;
        }
        // Reads the saved account from memory or the keeper; the same name with any status other
        // than KICKOUT means there is nothing to do.
        String accout = UserHelper.getInstance().getAccount();
        if (!StringUtils.isEmpty(accout)) {
            if (accout.equals(username) && NIMClient.getStatus() != StatusCode.KICKOUT) {
                return;
            }
        }
        if ((NIMClient.getStatus() == StatusCode.LOGINED
                || NIMClient.getStatus() == StatusCode.LOGINING)
                && UserHelper.getInstance().getAccount().equals(username)) {
            return;
        }
        // Clears the previous user and signs out before switching accounts.
        LogOut();
        NIMClient.getService(AuthService.class).openLocalCache(username);
        // Created before the first attempt because the failure callbacks write to it.
        dk_status = new CommonDataKeeper(UserHelper.getInstance().getContext(), DataKeepConstans.DK_STATUS);
        handler.sendEmptyMessageDelayed(HANDLER_LOGIN, 1000);
    }

    public void LogOut() {
        UserHelper.getInstance().CleanUser();
        NIMClient.getService(AuthService.class).logout();
    }
}
