/*
 * Signs the user in either with a phone number and an SMS code or through WeChat or QQ
 * authorization via UMShareAPI. Two text watchers copy the trimmed field text into phone and code
 * and re-check whether the submit button is enabled. A successful code request starts a 120-second
 * countdown, driven by a Handler that re-posts a Runnable once per second. The phone login and
 * both third-party logins report to the same loginListener. It reads the response code and then
 * either saves the user and registers push alias and tags, or sends the user to the code screen
 * with the openid. onDestroy removes pending ticks and cancels both request listeners.
 */
package com.lv.jaltanex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.RegisterEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.ExampleUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 手机登录界面
 */

public class LoginWithPhoneActivity extends BaseCommonActivity {

    /**
     * phone and code mirror the two input fields and are rewritten on every edit in
     * afterTextChanged, so requests always send the current trimmed text.
     */
    private String phone = "";
    private String code = "";
    /**
     * Set only when WeChat or QQ authorization completes, so it stays empty for phone logins; the
     * 208 and 209 branches pass it to the code screen.
     */
    private String openid = "";
    protected static final int GETVERIFICATIONCODESECS = 120;
    /**
     * Remaining seconds of the resend countdown; when it reaches 0, setGetVerificationcodeText
     * re-enables the code button.
     */
    protected int countdownTime;

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.et_code) EditText etCode;
    @BindView(R.id.iv_login_submit) ImageView ivLoginSubmit;
    @BindView(R.id.ll_login_with_weixin) LinearLayout llLoginWithWeixin;
    @BindView(R.id.ll_login_with_qq) LinearLayout llLoginWithQq;
    @BindView(R.id.tv_code) TextView tvCode;
    @BindView(R.id.tv_login_with_pass) TextView tvLoginWithPass;
    @BindView(R.id.tv_xieyi) TextView tvXieyi;
    @BindView(R.id.tv_policy) TextView tvPolicy;
    @BindView(R.id.tv_help) TextView tvHelp;


    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        unbinder = ButterKnife.bind(this);

        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();

        initUi();
        initEvent();
    }


    private void initUi() {
        // Submission stays off until setLoginState sees an 11-character phone and a non-empty
        // code.
        ivLoginSubmit.setEnabled(false);
    }


    @OnClick({R.id.iv_back, R.id.tv_code, R.id.tv_login_with_pass, R.id.ll_login_with_weixin,
            R.id.ll_login_with_qq, R.id.iv_login_submit, R.id.tv_xieyi, R.id.tv_policy,R.id.tv_help})
    public void OnClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //获取验证码
            case R.id.tv_code:
                // Only emptiness and an exact length of 11 are checked before the code request is
                // sent.
                if (StringUtils.isEmpty(phone)) {
                    UiHelp.makeToast(this, "请输入手机号码");
                    return;
                } else if (phone.length() != 11) {
                    UiHelp.makeToast(this, "请输入11位手机号码");
                    return;
                }
                // Disabling the button stops repeated taps while the request runs. It also makes
                // setGetVerificationcodeText take its countdown branch after success; onError
                // re-enables the button.
                tvCode.setEnabled(false);
                tvCode.setText("正在获取...");
                sendCode();
                break;
            //密码登录
            case R.id.tv_login_with_pass:
                UiHelp.showLoginWithPasswordActivity(this);
                // Finishing here means the password screen replaces this one instead of stacking
                // on top of it.
                finish();
                break;
            case R.id.tv_help:
                UiHelp.showLoginHelpActivity(this);
                break;
            //微信登录
            case R.id.ll_login_with_weixin:
                // The user profile arrives in authListener.onComplete, which sends the openid to
                // the matching backend login.
                UMShareAPI.get(LoginWithPhoneActivity.this).getPlatformInfo(LoginWithPhoneActivity.this, SHARE_MEDIA.WEIXIN, authListener);

                break;
            //QQ登录
            case R.id.ll_login_with_qq:
                UMShareAPI.get(LoginWithPhoneActivity.this).getPlatformInfo(LoginWithPhoneActivity.this, SHARE_MEDIA.QQ, authListener);


                break;
            //登陆
            case R.id.iv_login_submit:
                onLogin();
                break;
            case R.id.tv_xieyi:
                //查看用户协议
                UiHelp.showAppAgreementActivity(this);
                break;
            case R.id.tv_policy:
                //查看隐私协议
                UiHelp.showYinSiPolicyActivity(this);
                break;

        }
    }


    private void initEvent() {

        //手机输入框监听
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means surrounding spaces do not count toward the 11-character check in
                // setLoginState.
                phone = etPhone.getText().toString().trim();
                setLoginState();
            }
        });

        //验证码输入框监听
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = etCode.getText().toString().trim();
                setLoginState();
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The outcome is handled by getCodeListener, which starts the countdown on success or
        // restores the button on error.
        OauthApi.sendCode(getCodeListener, params);
    }

    private RequestListener getCodeListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            //验证码发送成功
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<Object>>() {
            }.getType();
            JsonResponseEntity<Object> jt = gson.fromJson(s, jsonType);
            UiHelp.makeToast(LoginWithPhoneActivity.this, jt.message);
            // Restarts the countdown at 120. The button is still disabled from the click, so the
            // next call shows "重新发送（120s）" and schedules the first one-second tick.
            countdownTime = GETVERIFICATIONCODESECS;
            setGetVerificationcodeText();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(LoginWithPhoneActivity.this, e.getMessage());
            // Restores the idle label so the user can request a code again.
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading("获取中...");
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Closes the dialog that onStart opened with "获取中...".
            dismissLoadingDialog();
        }
    };

    /**
     * 登录
     */
    private void onLogin() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("checkCode", code);
        // This shares loginListener with the WeChat and QQ logins, so all three outcomes are
        // routed by the same response codes.
        OauthApi.loginByCode(loginListener, params);
    }

    private RequestListener loginListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            dismissLoadingDialog();
            Gson gson = new Gson();

            Type jsonType = new TypeToken<JsonResponseEntity<RegisterEntity>>() {
            }.getType();
            JsonResponseEntity<RegisterEntity> jt = gson.fromJson(s, jsonType);
            // For 207 the user is saved and logged in as usual, and the profile-completion screen
            // also opens with the phone. For 208 and 209 nothing is saved; the code screen opens
            // with the openid and that code. Any other code takes the ordinary login path.
            if (jt.code.equals("207")) {
                RegisterEntity data = jt.data;
                User user = RegisterEntity.toUser(data);
                DataHelperForUser helperForUser = new DataHelperForUser();
                // insertOrReplace lets a repeat login overwrite the stored row for the same user
                // instead of adding a second one.
                helperForUser.insertOrReplace(user);
                UserUtil.postUserLogin(user);
                setMessage(phone);
                UiHelp.startIndustryService(LoginWithPhoneActivity.this);
                //跳转至完善用户信息界面
                UiHelp.showPerfectUserInfoActivity(LoginWithPhoneActivity.this, phone);

            } else if (jt.code.equals("208")) {
                UiHelp.showGetCodeActivity(LoginWithPhoneActivity.this, openid, "208");
            } else if (jt.code.equals("209")) {
                UiHelp.showGetCodeActivity(LoginWithPhoneActivity.this, openid, "209");
            } else {
                RegisterEntity data = jt.data;
                User user = RegisterEntity.toUser(data);
                DataHelperForUser helperForUser = new DataHelperForUser();
                helperForUser.insertOrReplace(user);
                UserUtil.postUserLogin(user);
                setMessage(phone);
                UiHelp.startIndustryService(LoginWithPhoneActivity.this);
            }
            // The screen closes after every parsed response, including the branches that open
            // another activity.
            finish();
        }

        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
            UiHelp.makeToast(LoginWithPhoneActivity.this, e.getMessage());
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading("登录中...");
        }
    };

    /**
     * 设置推送的别名和标签
     */
    private void setMessage(String phone) {
        //设置系统通知
        CommonDataKeeper hudongKeeper = new CommonDataKeeper(this, "key_switch_hudong_message");
        // The alias is set to the phone only when the stored "open" flag is false; a missing flag
        // defaults to false, so the alias is set.
        boolean hudongOpen = hudongKeeper.get("open", false);
        if (!hudongOpen) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            // The shared sequence counter is bumped before each action, so each of the up to three
            // requests in this method carries its own number.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = phone;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }

        // The "Notification" tag is set whatever the stored switches say.
        TagAliasOperatorHelper.TagAliasBean tag = new TagAliasOperatorHelper.TagAliasBean();
        tag.action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.sequence++;
        tag.tags = getInPutTags("Notification");
        tag.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tag);
        //设置推荐资讯的推送
        CommonDataKeeper dayKeeper = new CommonDataKeeper(this, "key_switch_day_message");
        boolean dayOpen = dayKeeper.get("open", false);
        TagAliasOperatorHelper.TagAliasBean recommendTag = new TagAliasOperatorHelper.TagAliasBean();
        // A true day-message flag removes the "Recomment" tag; false, or no stored value, adds it.
        if (dayOpen) {
            recommendTag.action = TagAliasOperatorHelper.ACTION_DELETE;
        } else {
            recommendTag.action = TagAliasOperatorHelper.ACTION_ADD;
        }
        TagAliasOperatorHelper.sequence++;
        recommendTag.tags = getInPutTags("Recomment");
        recommendTag.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, recommendTag);
    }

    /**
     * Splits on commas into an insertion-ordered set, so duplicates collapse; for example
     * "Notification" gives a one-element set. It returns null for empty input, when any item fails
     * isValidTagAndAlias, or when no items remain.
     */
    private Set<String> getInPutTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        String[] sArray = tags.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                return null;
            }
            tagSet.add(sTagItme);
        }
        if (tagSet.isEmpty()) {
            return null;
        }
        return tagSet;
    }

    /**
     * 重发验证码
     */
    private void setGetVerificationcodeText() {
        // At zero the button is re-enabled, so the check below shows the idle look and stops
        // scheduling further ticks.
        if (countdownTime == 0) {
            tvCode.setEnabled(true);
        }
        if (tvCode.isEnabled()) {
            tvCode.setText("获取验证码");
            tvCode.setTextColor(getResources().getColor(R.color.color_10));
            tvCode.setBackgroundResource(R.drawable.bg_phone_code_state_not);
        } else {
            // For example, with countdownTime at 119 the label reads "重新发送（119s）".
            tvCode.setText(Html.fromHtml(String.format("重新发送（%1$ss）", countdownTime)));
            tvCode.setTextColor(getResources().getColor(R.color.color_3));
            tvCode.setBackgroundResource(R.drawable.bg_phone_code_state_yes);
            // Each call schedules exactly one tick a second later. The runnable decrements and
            // calls back in, so the loop runs for 120 ticks and then ends at zero.
            mHandler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 验证码倒计时
     */
    protected Handler mHandler = new Handler();
    /**
     * 每秒递减倒计时并刷新按钮
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countdownTime--;
            setGetVerificationcodeText();
        }
    };

    /**
     * 设置登陆按钮状态
     */
    private void setLoginState() {
        // The trimmed phone must be exactly 11 characters before the code is considered at all.
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            ivLoginSubmit.setImageResource(R.drawable.ic_login_not);
            ivLoginSubmit.setEnabled(false);
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ivLoginSubmit.setImageResource(R.drawable.ic_login_not);
            ivLoginSubmit.setEnabled(false);
            return;
        }
        // Any code of one or more characters enables submission; its length is not otherwise
        // limited.
        if (code.length() >= 1) {
            ivLoginSubmit.setImageResource(R.drawable.ic_login_can);
            ivLoginSubmit.setEnabled(true);
            return;
        }
        ivLoginSubmit.setImageResource(R.drawable.ic_login_not);
        ivLoginSubmit.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the runnable does not update tvCode after the views are
        // unbound.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels both request listeners so their callbacks do not run on this destroyed screen.
        getCodeListener.cancel();
        loginListener.cancel();

        //移除状态栏
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * This one listener serves both the WeChat and the QQ button; share_media in onComplete
     * decides which backend endpoint receives the openid.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading("授权中...");
        }

        /**
         * @desc 授权成功的回调
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         * @param map 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
            dismissLoadingDialog();
            // The loop only logs the profile keys; the only value used is "openid".
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                Log.e("112233", "key= " + key);
            }
            HashMap<String, Object> paramsMap = new HashMap<>();
            //调用第三方登录
            openid = map.get("openid");
            paramsMap.put("openId", openid);
            // Any other platform sends no request, so the screen stays open with the dialog
            // already dismissed.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                OauthApi.wxLoginPage(loginListener, paramsMap);
            } else if (share_media == SHARE_MEDIA.QQ) {
                OauthApi.qqLoginPage(loginListener, paramsMap);
            }

        }

        /**
         * @desc 授权失败的回调
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoadingDialog();
            UiHelp.makeToast(LoginWithPhoneActivity.this, "失败：" + throwable.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param share_media 平台名称
         * @param i 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoadingDialog();
            UiHelp.makeToast(LoginWithPhoneActivity.this, "取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the authorization started by getPlatformInfo can
        // finish and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
