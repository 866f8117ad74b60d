// Stands in for the Umeng share SDK's share: no WeChat or QQ here, so it answers "cancelled" unless a test
// said shares go through (UMShareAPI.setShareResult).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        final boolean shared = UMShareAPI.shareResult;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shared) callback.onResult(platform);
            else callback.onCancel(platform);
        });
    }
}
