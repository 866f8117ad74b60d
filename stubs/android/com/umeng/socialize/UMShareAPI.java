// Stands in for the Umeng share SDK: no WeChat or QQ here, so a sign-in answers "cancelled" unless a test
// set the profile the platform gives back (setResult); shares likewise (setShareResult, see ShareAction).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();
    private static Map<String, String> result;
    static boolean shareResult;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    // for tests: the profile (e.g. "openid") the next sign-ins give back; null answers cancelled
    public static void setResult(Map<String, String> profile) {
        result = profile;
    }

    // for tests: whether the next shares go through; false answers cancelled
    public static void setShareResult(boolean shared) {
        shareResult = shared;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile != null) listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            else listener.onCancel(platform, ACTION_GET_PROFILE);
        });
    }

    // the answer above comes back by itself, not through the platform app's activity result
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
