/*
 * Collects a phone number and passes it, with the openId and loginCode taken from the launching
 * intent, on to the phone-binding screen. A text watcher copies the trimmed input into the phone
 * field after every edit and calls setEnable, which switches the get-code button on only at
 * exactly 11 characters. Tapping the enabled button starts the binding screen and closes this one.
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

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;

/**
 * 验证码
 *
 */
public class GetCodeActivity extends BaseCommonActivity {

    private Unbinder unbinder;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_get_code)
    ImageView ivGetCode;

    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private String phone = "";
    private String openId = "";
    private String loginCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }


    private void initUi() {
        if (getIntent().getExtras() != null) {
            // getStringExtra returns null when a key is absent, so these fields can end up null
            // rather than keeping their empty defaults.
            openId = getIntent().getStringExtra("openId");
            loginCode = getIntent().getStringExtra("loginCode");
        }
        // The button starts disabled and stays so until the watcher sees a valid length.
        ivGetCode.setEnabled(false);
    }

    private void initEvent() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means surrounding spaces are not counted, so " 13800000000 " still
                // gives 11 characters and enables the button.
                phone = etPhone.getText().toString().trim();
                setEnable();
            }
        });
    }


    private void setEnable() {
        // Only the length decides: 10 or 12 characters switch the button back to disabled and swap
        // in the inactive image.
        if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
            ivGetCode.setEnabled(true);
            ivGetCode.setImageResource(R.drawable.ic_get_code_can);
        } else {
            ivGetCode.setEnabled(false);
            ivGetCode.setImageResource(R.drawable.ic_get_code_not);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_get_code})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_get_code:
                // Also skips navigation when phone is empty, although the button is already
                // disabled in that case.
                if (!StringUtils.isEmpty(phone)) {
                    UiHelp.showBindPhoneActivity(this, phone, openId, loginCode);
                    // Closing here keeps this screen out of the back stack once binding starts.
                    finish();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status-bar setup and the view bindings made in onCreate.
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
