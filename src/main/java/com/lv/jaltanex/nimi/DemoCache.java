/*
 * Static holder for a context and an account; setContext keeps the application context, so the
 * static field holds no activity.
 */
package com.lv.jaltanex.nimi;

import android.content.Context;

/**
 * 云信的应用上下文和当前账号
 */
public class DemoCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
