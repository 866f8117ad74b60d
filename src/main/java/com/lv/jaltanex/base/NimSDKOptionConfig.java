/*
 * Builds the NIM SDK setup: default SDKOptions and the app's internal cache directory path.
 */
package com.lv.jaltanex.base;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * 云信SDK配置
 */
public class NimSDKOptionConfig {
    public static SDKOptions getSDKOptions(Context context) {
        // Returns defaults; the context is not read.
        return new SDKOptions();
    }

    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
