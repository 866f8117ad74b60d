/*
 * Second step of the password flow. It shows the masked phone number passed from the first step,
 * lets the user request an SMS code, and enables Next once a 6-character code is typed. Next
 * forwards phone, code and mode to the set-password screen without checking the code here. A
 * successful code request starts a 120-second countdown driven by mHandler and runnable. Each tick
 * decrements countdownTime and calls setGetVerificationcodeText, which re-posts the runnable while
 * tvCode stays disabled and re-enables it at zero.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.RoundHotImageView;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordNextActivity extends BaseCommonActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_user_face)
    RoundHotImageView ivUserFace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    /**
     * Trimmed code input, updated on every text change and passed to the set-password screen.
     */
    private String code = "";
    /**
     * Set from the "phone" intent extra, and also the parameter sent when requesting a code.
     */
    private String phone = "";
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_next_password);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        ivNext.setEnabled(false);
        if (getIntent().getExtras() != null) {
            phone = getIntent().getStringExtra("phone");
            type = getIntent().getIntExtra("type", 1);
            // Masks the middle four characters: an 11-character value such as 12345678901 is shown
            // as 123****8901. This needs at least 7 characters; the first step only sends numbers
            // of exactly 11.
            tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));

            // Name and avatar are filled only for a logged-in user whose user level is 0;
            // otherwise these views keep their layout defaults.
            if (UserUtil.isLogin()) {
                if (UserUtil.getUser().getUserLevel() == 0) {
                    tvName.setText(UserUtil.getUser().getNickName());
                    Glide.with(this).load(UserUtil.getUser().getHeadPic()).into(ivUserFace);
                }
            }
            if (type == 1) {
                tvTitle.setText("忘记密码");
            } else {
                tvTitle.setText("修改密码");
            }
        }

    }

    private void initEvent() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code = etCode.getText().toString().trim();
                setLoginState();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_next, R.id.tv_code})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // Next opens the set-password screen and closes this one. The code is never
                // checked on this screen; setLoginState only checks its length.
                UiHelp.showSetPasswordActivity(this, phone, code, type);
                finish();
                break;
            case R.id.tv_code:
                // phone comes from the intent, so this guard only matters when that extra was
                // empty.
                if (StringUtils.isEmpty(phone)) {
                    UiHelp.makeToast(this, "请输入手机号码");
                    return;
                }
                // Disabling tvCode here blocks repeated taps while the request runs. It is also
                // what keeps setGetVerificationcodeText in countdown mode after a successful
                // reply.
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

    private RequestListener getCodeListener = new RequestListener() {
        @Override
        public void onNext(String data) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<Object>>() {
            }.getType();
            JsonResponseEntity<Object> jt = gson.fromJson(data, jsonType);

            // The reply's message is shown whatever its code, and the countdown starts for any
            // reply that parses.
            UiHelp.makeToast(ForgetPasswordNextActivity.this, jt.message);
            // Starting from 120, the label reads 重新发送（120s）, then 119s one second later, down to
            // 1s. The tick that reaches 0 re-enables tvCode and stops re-posting.
            countdownTime = GETVERIFICATIONCODESECS;
            setGetVerificationcodeText();

        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(ForgetPasswordNextActivity.this, e.getMessage());
            // On failure the button is restored at once, so the user can retry without waiting for
            // a countdown.
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }

        @Override
        public void onStart() {
            super.onStart();
            // showLoading in onStart pairs with dismissLoadingDialog in onComplete.
            showLoading("获取中...");
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }
    };

    /**
     * Countdown length in seconds.
     */
    protected static final int GETVERIFICATIONCODESECS = 120;
    protected int countdownTime;
    protected Handler mHandler = new Handler();
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick runs on the main thread through mHandler, one second after the previous
            // one, so countdownTime drops by one per second.
            countdownTime--;
            setGetVerificationcodeText();
        }
    };

    private void setGetVerificationcodeText() {
        // Only the tick that reaches exactly 0 re-enables tvCode; the enabled branch posts
        // nothing, so the countdown stops there.
        if (countdownTime == 0) {
            tvCode.setEnabled(true);
        }
        if (tvCode.isEnabled()) {
            tvCode.setText("获取验证码");
            tvCode.setTextColor(getResources().getColor(R.color.color_10));
            tvCode.setBackgroundResource(R.drawable.bg_phone_code_state_not);
        } else {
            // %1$s formats the remaining seconds, so 45 gives 重新发送（45s）.
            tvCode.setText(Html.fromHtml(String.format("重新发送（%1$ss）", countdownTime)));
            tvCode.setTextColor(getResources().getColor(R.color.color_3));
            tvCode.setBackgroundResource(R.drawable.bg_phone_code_state_yes);
            // Each disabled-state render schedules the next tick, which makes this method and
            // runnable a self-repeating one-second loop.
            mHandler.postDelayed(runnable, 1000);
        }
    }

    private void setLoginState() {
        // Only the length is checked: 6 characters enable Next, while 5 or 7 disable it.
        if (!StringUtils.isEmpty(code) && code.length() == 6) {
            ivNext.setImageResource(R.drawable.ic_next_can);
            ivNext.setEnabled(true);
        } else {
            ivNext.setImageResource(R.drawable.ic_login_not);
            ivNext.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        getCodeListener.cancel();
        // stop the countdown so it does not touch unbound views
        mHandler.removeCallbacks(runnable);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
