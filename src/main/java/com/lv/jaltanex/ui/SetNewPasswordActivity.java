/*
 * Lets the user enter a new password and submits it together with the phone number and
 * verification code received through the intent. The text watcher stores the trimmed input and
 * enables the submit button only for lengths 8 to 20. The eye icon toggles masking. Submit sends
 * the request through OauthApi, and listener shows the outcome, finishing on success.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;

import java.util.HashMap;

/**
 * 设置登录密码
 */

public class SetNewPasswordActivity extends BaseCommonActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_see)
    ImageView ivPasswordSee;
    @BindView(R.id.iv_submit)
    ImageView ivSubmit;

    private Unbinder unbinder;

    private String password = "";
    private boolean showPassWord = false;
    /**
     * Intent type 1 gives the "forgot password" title and any other value the "change password"
     * title. The request itself is the same for both.
     */
    private int type = 1;
    private String phone = "";
    private String checkCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        unbinder = ButterKnife.bind(this);
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("type", 1);
            // phone and checkCode are forwarded unchanged to the request and are not checked here.
            phone = getIntent().getStringExtra("phone");
            checkCode = getIntent().getStringExtra("checkCode");
            if (type == 1) {
                tvTitle.setText("忘记密码");
            } else {
                tvTitle.setText("修改密码");
            }
        }
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        // Submit starts disabled and is enabled only by setSubmitState after the user types.
        ivSubmit.setEnabled(false);
    }

    private void initEvent() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so leading and trailing spaces neither count toward the
                // length rule nor get sent.
                password = etPassword.getText().toString().trim();
                setSubmitState();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_password_see, R.id.iv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_see:
                // getSelectionStart can be -1 when there is no selection, so it is clamped to 0.
                // Swapping the transformation method can move the cursor, so the old position is
                // restored afterwards.
                int currSel = Math.max(etPassword.getSelectionStart(), 0);
                if (showPassWord) {
                    showPassWord = false;
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    ivPasswordSee.setImageResource(R.drawable.ic_password_not_see);
                } else {
                    showPassWord = true;
                    etPassword.setTransformationMethod(null);
                    ivPasswordSee.setImageResource(R.drawable.ic_password_can_see);
                }
                etPassword.setSelection(currSel);
                break;
            case R.id.iv_submit:
                checkPassWord();
                break;
        }
    }

    /**
     * On success a toast is shown and the screen closes. On error the exception's message is shown
     * and the user can edit and resubmit.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            UiHelp.makeToast(SetNewPasswordActivity.this, "密码修改成功");
            finish();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(SetNewPasswordActivity.this, e.getMessage());
        }
    };

    /**
     * Sends the phone and SMS code from the intent and the trimmed password passed through
     * DesUtil.encode. The raw text is not put in the map.
     */
    private void checkPassWord() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phone);
        maps.put("checkCode", checkCode);
        maps.put("newPwd", DesUtil.encode(password));
        OauthApi.setPwd(listener, maps);
    }

    private void setSubmitState() {
        // The password is valid only for lengths 8 to 20 inclusive after trimming. For example, 7
        // characters keeps submit disabled, "abcd1234" enables it, and 21 characters disables it
        // again.
        if (StringUtils.isEmpty(password) || password.length() < 8 || password.length() > 20) {
            ivSubmit.setImageResource(R.drawable.ic_submit_not);
            ivSubmit.setEnabled(false);
        } else {
            ivSubmit.setImageResource(R.drawable.ic_submit_can);
            ivSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
