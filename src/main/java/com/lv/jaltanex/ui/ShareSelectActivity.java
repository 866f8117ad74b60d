/*
 * Shares a link read from the "shareInfo" extra to one of four platforms through the Umeng share
 * SDK. Each platform row calls share, which builds a web link with title, description and an
 * optional thumbnail, then starts a ShareAction whose result arrives at shareListener. Success
 * shows a toast and closes the screen. An error or cancel shows a toast and leaves the screen open
 * for another choice. Every activity result is also forwarded to UMShareAPI.
 */
package com.lv.jaltanex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享: shares the "shareInfo" link (title, text, picture) to the platform tapped.
 */
public class ShareSelectActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    /**
     * share reads this without a null check, so the "shareInfo" extra must be present.
     */
    private ShareInfoEntity shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select);
        unbinder = ButterKnife.bind(this);
        shareInfo = (ShareInfoEntity) getIntent().getSerializableExtra("shareInfo");
    }

    @OnClick({R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qzone, R.id.tv_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_weixin_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareInfo.getUrl());
        web.setTitle(shareInfo.getTitle());
        web.setDescription(shareInfo.getContext());
        // The thumbnail is optional: with a null or empty image URL, the link is shared without
        // one.
        if (!TextUtils.isEmpty(shareInfo.getImage())) {
            web.setThumb(new UMImage(this, shareInfo.getImage()));
        }
        // The same listener field is passed on every share, so all four platforms report through
        // the same callbacks.
        new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            UiHelp.makeToast(ShareSelectActivity.this, "分享成功");
            // Only success closes the screen.
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            UiHelp.makeToast(ShareSelectActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            UiHelp.makeToast(ShareSelectActivity.this, "分享已取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the SDK receives the results of screens it started during a
        // share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
