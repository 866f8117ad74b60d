/*
 * Drives the settings-related screens in Robolectric. Each test opens a screen through its UiHelp
 * launcher and taps a row with the shared tap helper. It then checks the Intent that screen
 * started and builds the next screen from that same Intent. Some tests sign in first through
 * JobTestSupport.signIn. The stored user is wiped after every test so the next one starts signed
 * out. The title and text helpers read a TextView by id, which is how the document pages are told
 * apart.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.MeJobsTest.started;
import static com.lv.jaltanex.ui.MeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The FAQ, settings, clearing the cache, permissions and the document pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Runs after every test, failed ones included, so a user signed in by one test is never seen
     * by the next.
     */
    @After
    public void signOut() {
        new DataHelperForUser().deleteAll();
    }

    // the FAQ lists the questions under its banner; a question opens its answers
    @Test
    public void faqOpensAnswers() throws Exception {
        // The questions are not there as soon as the screen opens, so the test polls for a known
        // one before clicking a row; clicking earlier would find no row to click.
        QuestionActivity faq = UiTestSupport.open(QuestionActivity.class, UiHelp::showQuestionActivity);
        waitFor(() -> UiTestSupport.findText(faq, "商家入驻") != null);
        UiTestSupport.clickRow(UiTestSupport.findText(faq, "账号与登录"));
        // The detail screen is built from the very Intent the FAQ started, so the extras of the
        // clicked row decide which answers it shows.
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                started(faq, QuestionDetailActivity.class)).setup().get();
        assertNotNull(UiTestSupport.findText(detail, "收不到验证码怎么办？"));
        assertNotNull(UiTestSupport.findText(detail, "请确认手机号填写正确。60秒后可重新获取。"));
        assertNotNull(UiTestSupport.findText(detail, "忘记密码"));
    }

    // a person's settings rows open their screens; 退出登录 signs out, after which the rows ask to log in
    @Test
    public void personalSettingsOpenTheirScreensAndSignOut() throws Exception {
        // A fresh phone number gives an account no other test uses, so the phone extra below can
        // be compared exactly.
        String me = newPhone();
        signIn(me);
        SettingActivity settings = UiTestSupport.open(SettingActivity.class, UiHelp::showSettingActivity);
        tap(settings.findViewById(R.id.ll_personal));
        started(settings, PersonalInfoActivity.class);
        tap(settings.findViewById(R.id.ll_check_pass));
        // The password row opens ForgetPasswordNextActivity with the signed-in phone and type 2;
        // both extras are pinned so a change to either breaks here.
        Intent password = started(settings, ForgetPasswordNextActivity.class);
        assertEquals(me, password.getStringExtra("phone"));
        assertEquals(2, password.getIntExtra("type", 0));
        tap(settings.findViewById(R.id.ll_tui_jian));
        // The share row hands a ShareInfoEntity in the shareInfo extra; its URL ends in the
        // SYY_SETT id, which the link tests show opens home only.
        ShareInfoEntity share = (ShareInfoEntity) started(settings, ShareSelectActivity.class).getExtras().get("shareInfo");
        assertTrue(share.getUrl().endsWith("SYYid=SYY_SETT"));
        tap(settings.findViewById(R.id.ll_about_yong));
        assertEquals("关于我们", title(Robolectric.buildActivity(AboutAppActivity.class, started(settings, AboutAppActivity.class)).setup().get()));
        tap(settings.findViewById(R.id.ll_yueding));
        assertEquals("平台约定", title(Robolectric.buildActivity(AppYueDingActivity.class, started(settings, AppYueDingActivity.class)).setup().get()));

        // tv_unlogin signs out: the screen finishes and the stored user is gone, so a settings
        // screen opened afterwards behaves as signed out.
        tap(settings.findViewById(R.id.tv_unlogin));
        waitFor(settings::isFinishing);
        assertNull(new DataHelperForUser().getUser());
        SettingActivity signedOut = UiTestSupport.open(SettingActivity.class, UiHelp::showSettingActivity);
        // Each of the three rows that needed a user must now route to LoginWithPhoneActivity
        // instead of its own screen.
        for (int id : new int[]{R.id.ll_personal, R.id.ll_check_pass, R.id.ll_tui_jian}) {
            tap(signedOut.findViewById(id));
            started(signedOut, LoginWithPhoneActivity.class);
        }
    }

    // a company owner's gear hands the company on; 个人信息 then opens company management
    @Test
    public void companySettingsOpenCompanyManagement() throws Exception {
        // This fixed number signs in as an account whose me tab shows a company name, which only
        // appears once its data has arrived, hence the wait.
        signIn("13800000001");
        HomeActivity home = MeJobsTest.meTab();
        waitFor(() -> "武汉鑫达机电有限公司".equals(MeJobsTest.text(home, R.id.tv_title)));
        MeJobsTest.click(home, R.id.iv_setting_small);
        // The gear passes the loaded company in the companyInfo extra, so settings is built from
        // this Intent rather than from UiHelp to keep that company.
        Intent intent = started(home, SettingActivity.class);
        assertEquals("13800000001", ((CompanyInfoEntity) intent.getParcelableExtra("companyInfo")).getId());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        tap(settings.findViewById(R.id.ll_personal));
        // With a company present, the personal row goes to CompanyManageActivity with current 2
        // and the same company, rather than to PersonalInfoActivity as in the personal test.
        Intent manage = started(settings, CompanyManageActivity.class);
        assertEquals(2, manage.getIntExtra("current", 0));
        assertEquals("13800000001", ((CompanyInfoEntity) manage.getParcelableExtra("companyInfo")).getId());
    }

    // clearing the cache removes the web cookies
    @Test
    public void clearCacheRemovesCookies() throws Exception {
        // A cookie is planted first so the null read after clearing shows that something was
        // actually removed.
        CookieManager.getInstance().setCookie("http://127.0.0.1:9007/", "sid=1");
        SettingActivity settings = UiTestSupport.open(SettingActivity.class, UiHelp::showSettingActivity);
        tap(settings.findViewById(R.id.ll_clear_cache));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1:9007/"));
    }

    // 隐私 leads to the system permissions, each row telling whether it is allowed, and to the policy
    @Test
    public void privacyShowsPermissionStates() throws Exception {
        // Only the camera is granted, so only that row reads 已允许 while the address, picture and
        // voice rows show 权限设置.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity settings = UiTestSupport.open(SettingActivity.class, UiHelp::showSettingActivity);
        tap(settings.findViewById(R.id.ll_yinsi));
        SettingYinSiActivity privacy = Robolectric.buildActivity(SettingYinSiActivity.class,
                started(settings, SettingYinSiActivity.class)).setup().get();
        tap(privacy.findViewById(R.id.ll_yinsi_policy));
        assertEquals("隐私政策", title(Robolectric.buildActivity(YinSiPolicyActivity.class, started(privacy, YinSiPolicyActivity.class)).setup().get()));
        tap(privacy.findViewById(R.id.ll_system_permission));
        SystemPermissionActivity system = Robolectric.buildActivity(SystemPermissionActivity.class,
                started(privacy, SystemPermissionActivity.class)).setup().get();
        assertEquals("已允许", text(system, R.id.tv_permission_camera));
        assertEquals("权限设置", text(system, R.id.tv_permission_address));
        assertEquals("权限设置", text(system, R.id.tv_permission_picture));
        assertEquals("权限设置", text(system, R.id.tv_permission_voice));
        // The voice row opens SettingPermissionActivity titled 麦克风权限, the page SettingScreensTest
        // opens for the camera with type 2.
        tap(system.findViewById(R.id.ll_permission_voice));
        SettingPermissionActivity voice = Robolectric.buildActivity(SettingPermissionActivity.class,
                started(system, SettingPermissionActivity.class)).setup().get();
        assertEquals("麦克风权限", title(voice));
    }

    // the login screen links the user agreement
    @Test
    public void loginScreenOpensTheAgreement() {
        // Built straight from an explicit Intent, since the login screen needs neither a signed-in
        // user nor a launcher.
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginWithPhoneActivity.class)).setup().get();
        tap(login.findViewById(R.id.tv_xieyi));
        assertEquals("用户协议", title(Robolectric.buildActivity(AppAgreementActivity.class, started(login, AppAgreementActivity.class)).setup().get()));
    }

    /**
     * Document screens are identified by their tv_title text.
     */
    private static String title(Activity activity) {
        return text(activity, R.id.tv_title);
    }

    /**
     * A missing view or one that is not a TextView throws here, failing the test at that step.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
