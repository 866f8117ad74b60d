// Stands in for the NIM SDK's entry point: accounts, sign-in state and P2P messages live in process memory.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notification;

    static {
        start(null);
    }

    /**
     * A new process starts with no accounts and no messages. A stored LoginInfo signs in
     * automatically once the main looper runs, as the SDK's auto-login does.
     */
    public static void init(Context context, final LoginInfo info, SDKOptions options) {
        start(context);
        if (info != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getService(AuthService.class).login(info);
                }
            });
        }
    }

    private static void start(Context context) {
        notification = false;
        AuthServiceObserver observer = new AuthServiceObserver();
        services.put(AuthServiceObserver.class, observer);
        services.put(AuthService.class, new AuthService(context, observer));
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
        services.put(MsgService.class, new MsgService(context));
        services.put(UserService.class, new UserService());
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getStatus();
    }

    /**
     * While on, a message that reaches the signed-in account shows in the status bar.
     */
    public static void toggleNotification(boolean on) {
        notification = on;
    }

    public static boolean isNotificationOn() {
        return notification;
    }
}
