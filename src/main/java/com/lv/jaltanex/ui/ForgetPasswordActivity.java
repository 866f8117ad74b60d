/*
 * First step of the forgot or change password flow: the user enters a phone number, and the Next
 * icon stays disabled until the trimmed input is exactly 11 characters long. Tapping Next sends
 * the number to the forgot-password endpoint. A reply with code "200" opens the next step with the
 * phone and the mode, then closes this screen. The mode comes from the "type" intent extra: 1
 * gives the forgot-password title, any other value the change-password title, and it is passed on
 * unchanged.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseCommonActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;

    /**
     * Trimmed current input, updated on every text change; it is sent as the request's phone
     * parameter and passed to the next screen.
     */
    private String phone = "";
    /**
     * Stays 1 when the intent has no extras or no type extra.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("type", 1);
            if (type == 1) {
                tvTitle.setText("忘记密码");
            } else {
                tvTitle.setText("修改密码");
            }
        }

        // Next starts disabled because the phone field starts empty; setLoginState enables it
        // later.
        ivNext.setEnabled(false);
    }

    private void initEvent() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Leading and trailing spaces are trimmed, so an 11-digit number typed with a
                // trailing space still counts as 11 characters.
                phone = etPhone.getText().toString().trim();
                setLoginState();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_next})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                setForgetListener();
                break;
        }
    }

    private void setLoginState() {
        // Only the length is checked: 10 characters keep Next disabled, and 11 enable it with the
        // active icon. The characters themselves are not validated.
        if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
            ivNext.setImageResource(R.drawable.ic_next_can);
            ivNext.setEnabled(true);
        } else {
            ivNext.setImageResource(R.drawable.ic_login_not);
            ivNext.setEnabled(false);
        }
    }

    private RequestListener forgetListener = new RequestListener() {
        @Override
        public void onNext(String data) {
            dismissLoadingDialog();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<Object>>() {
            }.getType();
            JsonResponseEntity<Object> jt = gson.fromJson(data, jsonType);
            // Any other code leaves the user on this screen with no message; only the loading
            // dialog is dismissed.
            if (jt.code.equals("200")) {
                UiHelp.showForgetPasswordNextActivity(ForgetPasswordActivity.this, phone, type);
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
            UiHelp.makeToast(ForgetPasswordActivity.this, e.getMessage());
        }
    };

    private void setForgetListener() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        OauthApi.forgetPwd(forgetListener, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request listener is cancelled before the views are unbound.
        forgetListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
