/*
 * Privacy menu screen: it sets its title and sends the two rows to the system permission screen
 * and the privacy policy screen through UiHelp, and the back button finishes it. ImmersionBar is
 * set up in onCreate and destroyed in onDestroy, where the view bindings are also released.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.utils.UiHelp;

/**
 * 隐私设置：系统权限、隐私政策
 */
public class SettingYinSiActivity extends BaseCommonActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_yin_si);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        // The title is set in code, so the shared title bar layout can be reused with different
        // text.
        tvTitle.setText("隐私");
    }

    /**
     * One handler serves all three ids, and each case ends with break, so a tap runs exactly one
     * action.
     */
    @OnClick({R.id.iv_back, R.id.ll_system_permission, R.id.ll_yinsi_policy})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_system_permission:
                UiHelp.showSystemPermissionActivity(this);
                break;
            case R.id.ll_yinsi_policy:
                UiHelp.showYinSiPolicyActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
