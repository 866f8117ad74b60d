/*
 * Lets a user who arrived with phone, openId and loginCode extras request a verification code and
 * then bind that phone by entering the code. Tapping the code button calls sendCode, and a
 * successful reply starts a 60-second countdown: mHandler reposts runnable each second, and each
 * tick relabels the button until countdownTime reaches zero and the button is re-enabled. When the
 * VerificationCodeView reports a complete entry, bindPhone posts all four values. On success the
 * returned RegisterEntity becomes a User, which is stored, announced through UserUtil and used for
 * push tag and alias setup before the activity finishes.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.jyn.vcview.VerificationCodeView;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class BindPhoneActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.vc_code)
    VerificationCodeView vcCode;
    /**
     * These defaults survive only when the activity starts with no extras; if extras exist but a
     * key is missing, getStringExtra returns null and overwrites the empty string.
     */
    private String phone = "";
    private String code = "";
    private String openId = "";
    private String loginCode = "";


    // 验证码一分钟
    protected static final int GETVERIFICATIONCODESECS = 60;
    // 倒计时
    protected int countdownTime;
    /**
     * Handles the code request. Its body is parsed only for the message it shows, and any
     * successful reply starts the countdown.
     */
    private RequestListener getCodeListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<Object>>() {
            }.getType();
            JsonResponseEntity<Object> jt = gson.fromJson(s, jsonType);
            UiHelp.makeToast(BindPhoneActivity.this, jt.message);
            // The button was disabled in OnClick, so this call takes the disabled branch, shows 60
            // and schedules the first tick. After 60 one-second ticks the count is 0, the button
            // is re-enabled and nothing is reposted.
            countdownTime = GETVERIFICATIONCODESECS;
            setGetVerificationcodeText();
        }

        @Override
        public void onError(Throwable e) {
            // OnClick disabled the button before sending, so the button is re-enabled here to
            // allow a retry.
            UiHelp.makeToast(BindPhoneActivity.this, e.getMessage());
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
            dismissLoadingDialog();
        }
    };

    /**
     * Handles the bind request, whose data payload is a RegisterEntity describing the now
     * logged-in user.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            dismissLoadingDialog();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<RegisterEntity>>() {
            }.getType();
            JsonResponseEntity<RegisterEntity> jt = gson.fromJson(s, jsonType);
            RegisterEntity data = jt.data;
            User user = RegisterEntity.toUser(data);
            DataHelperForUser helper = new DataHelperForUser();
            // The user is saved locally before UserUtil.postUserLogin is called with the same
            // object.
            helper.insertOrReplace(user);
            UserUtil.postUserLogin(user);
            // The bound phone number is passed on as the push alias.
            setMessage(phone);
            UiHelp.startIndustryService(BindPhoneActivity.this);
            finish();
        }

        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
            UiHelp.makeToast(BindPhoneActivity.this, e.getMessage());

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getStringExtra("phone");
            openId = getIntent().getStringExtra("openId");
            loginCode = getIntent().getStringExtra("loginCode");
            // With no phone there is nothing to send a code to, so the code button stays disabled.
            if (StringUtils.isEmpty(phone))
                tvCode.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_code, R.id.iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // Disabling first blocks repeat taps while the request runs; getCodeListener
                // re-enables the button on error, and the countdown does so when it reaches zero.
                tvCode.setEnabled(false);
                tvCode.setText("正在获取...");
                sendCode();
                break;
        }
    }

    private void sendCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        OauthApi.sendCode(getCodeListener, params);
    }

    private Unbinder unbinder;

    private void initEvent() {
        // Only onComplete acts: once the view holds a full code, the code is stored and the bind
        // request goes out at once, with no separate submit button.
        vcCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {

            }

            @Override
            public void onComplete(View view, String content) {
                code = content;
                bindPhone();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so that the runnable cannot touch tvCode after the
        // views are unbound.
        mHandler.removeCallbacksAndMessages(null);
        getCodeListener.cancel();
        listener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) unbinder.unbind();

    }

    private void bindPhone() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phone);
        maps.put("checkCode", code);
        maps.put("loginCode", loginCode);
        maps.put("openId", openId);
        OauthApi.binding(listener, maps);
        showLoading("加载中...");
    }

    //设置信息
    private void setMessage(String phone) {
        // The alias is set only when the stored "open" flag under key_switch_hudong_message is
        // false, which is also the default when nothing is stored.
        if (!(new CommonDataKeeper(this, "key_switch_hudong_message")).get("open", false)) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            // The shared sequence is incremented before each of the up to three handleAction
            // calls, so each call gets its own number.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = phone;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
        //资讯业务
        TagAliasOperatorHelper.TagAliasBean tag = new TagAliasOperatorHelper.TagAliasBean();
        tag.action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.sequence++;
        tag.tags = getInPutTags("Notification");
        tag.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tag);

        //日报业务
        boolean dayOpen = new CommonDataKeeper(this, "key_switch_day_message").get("open", false);
        TagAliasOperatorHelper.TagAliasBean recommendTag = new TagAliasOperatorHelper.TagAliasBean();
        // A stored true flag removes the "Recomment" tag; a false or missing flag adds it.
        if (dayOpen)
            recommendTag.action = TagAliasOperatorHelper.ACTION_DELETE;
        else
            recommendTag.action = TagAliasOperatorHelper.ACTION_ADD;
        TagAliasOperatorHelper.sequence++;
        recommendTag.tags = getInPutTags("Recomment");
        recommendTag.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, recommendTag);
    }

    /**
     * Splits a comma-separated list into an ordered set without duplicates. It returns null for
     * empty input, for an empty result, or as soon as any item fails
     * ExampleUtil.isValidTagAndAlias. For example, "Notification" yields a one-item set if that
     * item is valid.
     */
    private Set<String> getInPutTags(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String[] sArray = tag.split(",");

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

    protected Handler mHandler = new Handler();
    protected Runnable runnable = new Runnable() {
        public void run() {
            countdownTime--;
            setGetVerificationcodeText();
        }
    };

    /**
     * Runs once per countdown tick. A disabled button shows the remaining seconds and schedules
     * the next tick; an enabled button shows the default label and stops the chain.
     */
    private void setGetVerificationcodeText() {
        if (countdownTime == 0) {
            tvCode.setEnabled(true);
        }
        if (tvCode.isEnabled()) {
            tvCode.setText("获取验证码");
            tvCode.setTextColor(getResources().getColor(R.color.color_10));
            tvCode.setBackgroundResource(R.drawable.bg_phone_code_state_not);
        } else {
            // "%1$s" takes the count and the following "s" is literal, so a count of 42 renders as
            // 重新发送（42s）.
            tvCode.setText(Html.fromHtml(String.format("重新发送（%1$ss）", countdownTime)));
            tvCode.setTextColor(getResources().getColor(R.color.color_3));
            tvCode.setBackgroundResource(R.drawable.bg_phone_code_state_yes);
            mHandler.postDelayed(runnable, 1 * 1000);
        }
    }
}
