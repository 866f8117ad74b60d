/*
 * Process-wide singleton that starts and ends an IM session. Login passes the credentials to
 * ImLoginService as intent extras, and the actual login runs there. LogOut clears the cached user
 * in UserHelper, then signs out of the NIM client.
 */
package com.lv.jaltanex.nimi.login;

import android.content.Context;
import android.content.Intent;

import com.lv.jaltanex.service.ImLoginService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class ImLoginHelper {
    private static volatile ImLoginHelper instance = null;

    public static ImLoginHelper getInstance() {
        if (instance == null) {
            synchronized (ImLoginHelper.class) {
                if (instance == null) {
                    instance = new ImLoginHelper();
                }
            }
        }
        return instance;
    }

    public void Login(String username, String password) {
        Context context = UserHelper.getInstance().getContext();
        // The extra names "UserName" and "Password" must match what ImLoginService.onHandleIntent
        // reads. UserHelper.setContext must already have run, or context is null here.
        Intent it = new Intent(context, ImLoginService.class);
        it.putExtra("UserName", username);
        it.putExtra("Password", password);
        context.startService(it);
    }

    public void LogOut() {
        UserHelper.getInstance().CleanUser();
        NIMClient.getService(AuthService.class).logout();
    }
}
