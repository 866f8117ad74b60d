/*
 * Shows a static help page with two tappable explanations, each built by
 * StringUtils.getDifferentThreeText from a lead-in, a highlighted action and a tail. Tapping
 * either explanation opens the forgot-password screen in mode 1 or mode 2, and the back icon
 * closes the page.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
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

public class LoginHelpActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_help);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // that call inflates.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();

        initUI();
    }

    private void initUI() {
        // The middle argument names the action the text points to, and the whole TextView is the
        // click target for it.
        tvForgetPassword.setText(StringUtils.getDifferentThreeText("您可以点击", "忘记密码", "，验证身份后即可重新设 置新的登录密码；您也可通过短信验证码登录账户。"));

        tvChangePassword.setText(StringUtils.getDifferentThreeText("您可以点击设置里的", "修改密码", "，验证身份后您 可以按照页面提示更换账户密码。"));
    }


    @OnClick({R.id.iv_back, R.id.tv_forget_password, R.id.tv_change_password})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget_password://忘记密码
                // The same forgot-password screen serves both help items; mode 1 is used here and
                // mode 2 for the change-password item.
                UiHelp.showForgetPasswordActivity(this,1);
                break;
            case R.id.tv_change_password://修改密码
                UiHelp.showForgetPasswordActivity(this,2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar helper is released before the views are unbound, which mirrors the setup order
        // in onCreate.
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
