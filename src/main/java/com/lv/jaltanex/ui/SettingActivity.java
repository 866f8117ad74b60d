/*
 * Settings screen that routes each row to another screen, usually requiring a logged-in user and
 * opening phone login otherwise. The personal-info row chooses a screen by the user's level and
 * uses company data passed in the "companyInfo" extra. Clear cache removes all WebView cookies.
 * Logout ends the session, posts a LogOutEvent on the EventBus, clears cookies and closes the
 * screen.
 */
package com.lv.jaltanex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */

public class SettingActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_personal)
    LinearLayout llPersonal;
    @BindView(R.id.ll_check_pass)
    LinearLayout llCheckPass;
    @BindView(R.id.ll_about_yong)
    LinearLayout llAboutYong;
    @BindView(R.id.tv_unlogin)
    TextView tvUnlogin;
    @BindView(R.id.ll_yinsi)
    LinearLayout llYinsi;
    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_tui_jian)
    LinearLayout llTuiJian;
    @BindView(R.id.ll_yueding)
    LinearLayout llYueding;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUI();
    }

    /**
     * Filled only from the "companyInfo" extra. When it is absent, the personal-info row does
     * nothing for level-1 users.
     */
    private CompanyInfoEntity companyInfoEntity;

    private void initUI() {
        if (getIntent().getExtras() != null) {
            companyInfoEntity = getIntent().getParcelableExtra("companyInfo");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.ll_personal, R.id.tv_unlogin, R.id.ll_check_pass, R.id.ll_about_yong, R.id.ll_tui_jian, R.id.ll_yinsi,
            R.id.ll_clear_cache, R.id.ll_yueding})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_personal:
                // Level 0 opens personal info and level 1 opens company management with mode 2;
                // other levels do nothing. With no user, the login screen opens instead.
                if (UserUtil.getUser() != null) {
                    if (UserUtil.getUser().getUserLevel() == 0) {
                        UiHelp.showPersonalInfoActivity(this);
                    } else if (UserUtil.getUser().getUserLevel() == 1) {
                        if (companyInfoEntity != null) {
                            UiHelp.showCompanyManagerActivity(this, companyInfoEntity, 2);
                        }
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_check_pass:
                if (UserUtil.getUser() != null) {
                    // Sends the current user's phone and the value 2 to the next password screen.
                    UiHelp.showForgetPasswordNextActivity(this, UserUtil.getUser().getPhone(), 2);
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_about_yong:
                UiHelp.showAboutAppActivity(this);
                break;
            case R.id.ll_tui_jian:
                if (UserUtil.isLogin()) {
                    // Logged-in users get a share entry built from a fixed title, description and
                    // link.
                    ShareInfoEntity entity = new ShareInfoEntity();
                    entity.setTitle("速易通");
                    entity.setContext("全国耗材的专业平台");
                    entity.setUrl("https://www.app.example/openAppInWeb-master/shareApp.html?SYYid=SYY_SETT");
                    UiHelp.showShareSelectActivity(this, entity);
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_yueding:
                UiHelp.showAppYueDingActivity(this);
                break;
            case R.id.ll_yinsi:
                UiHelp.showSettingYinSiActivity(this);
                break;
            case R.id.ll_clear_cache:
                // Only WebView cookies are removed here, then a success toast is shown.
                clearCookies(this);
                UiHelp.makeToast(SettingActivity.this, "清除成功");
                break;
            case R.id.tv_unlogin:
                // Observable.just receives an already computed value, so UserUtil.exitLogin() runs
                // at once on the calling thread. subscribeOn only moves the emission of its
                // result, and the consumer ignores that boolean and runs on the main thread.
                Observable.just(UserUtil.exitLogin())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The LogOutEvent is posted before cookies are cleared and the
                                // screen finishes, so listeners hear about the logout while this
                                // activity still exists.
                                EventBus.getDefault().post(new LogOutEvent());
                                CookieSyncManager.createInstance(SettingActivity.this);
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.removeAllCookie();
                                CookieSyncManager.getInstance().sync();
                                finish();
                            }
                        });
                break;
        }
    }

    public static void clearCookies(Context context) {
        // CookieSyncManager.createInstance must be called before getInstance, which throws
        // otherwise. sync then flushes the cookie removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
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
