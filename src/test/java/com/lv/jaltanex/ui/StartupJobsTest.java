/*
 * Covers what happens from process start to the first screen. AppApplication.onCreate signs a
 * stored user into NIM, and GetAdService fetches the splash ad into the dk_LoadAD_Url preferences.
 * LoadActivity shows that ad or a three-second countdown, and turns a share link's SYYid into
 * HomeActivity plus the target screen. Onboarding is skipped by writing the preferences and
 * permissions pastOnboarding sets, and started drains Robolectric's started Intents into launch
 * order. signedOut empties the user table and unpauses the Choreographer before each test, since
 * startReady pauses it.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.nimi.login.UserHelper;
import com.lv.jaltanex.service.GetAdService;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.FirstDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** The process start, the splash ad and opening the app from a share link. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * The test application is the real AppApplication, so onCreate can be called again to act as a
     * new process start.
     */
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        new DataHelperForUser().deleteAll();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void processStartSignsTheStoredUserIntoImAndReadiesTheSdks() {
        User user = signIn(newPhone());
        app.onCreate(); // the next process start finds the stored user in jaltanex.db
        // IM login completes later, so the test waits for LOGINED before comparing the account
        // with the stored user's accid.
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals(user.getAccid(), NIMClient.getService(AuthService.class).getAccount());
        assertEquals(user.getAccid(), UserHelper.getInstance().getAccount());
        assertEquals(user.getPhone(), UserUtil.getUser().getPhone());
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertNotNull(app.locationService);
        assertEquals(1, AppApplication.versionCode);
    }

    @Test
    public void processStartWithoutAStoredUserStaysSignedOut() {
        app.onCreate();
        // Idling lets anything posted by onCreate run, so the signed-out checks are not just
        // early.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertNull(UserUtil.getUser());
    }

    /**
     * Holds the fetched ad; the tests read back its ID, showTime and filePath.
     */
    private SharedPreferences ad() {
        return app.getSharedPreferences("dk_LoadAD_Url", 0);
    }

    /** GetAdService, as the home screen starts it, fetches the next splash ad and downloads its picture. */
    private void fetchAd() {
        StubServer.start();
        UiHelp.startGetAdService(app);
        // UiHelp only asks for the service to start and Robolectric records the Intent, so the
        // test builds the service from it and delivers one start command itself.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetAdService.class, service).create().startCommand(0, 1);
        waitFor(() -> ad().getInt("ID", 0) != 0); // written last
    }

    /** A launcher tap once consent, permissions, the guide and the industry choice are behind. */
    private LoadActivity launchReady() {
        return startReady().get();
    }

    /**
     * Returns the controller after setup so a test can also pause, stop and destroy the screen;
     * the Choreographer stays paused until signedOut runs before the next test.
     */
    private ActivityController<LoadActivity> startReady() {
        // Robolectric would otherwise run the ad's countdown frames to their end while the screen starts
        ShadowChoreographer.setPaused(true);
        pastOnboarding(app);
        // A launcher Intent with no data, so LoadActivity takes the plain start path rather than a
        // link.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadActivity.class);
        return Robolectric.buildActivity(LoadActivity.class, launch).setup();
    }

    /** Consent, permissions, the guide and the industry choice as a user who has been through them leaves them. */
    static void pastOnboarding(Application app) {
        // Each write uses commit, so the values are stored before the caller goes on to create the
        // screen.
        app.getSharedPreferences("key_first_in", 0).edit().putBoolean("load", true).commit();
        app.getSharedPreferences("dk_check_phone_state_permission", 0).edit()
                .putInt("key_check_phone_state_permission_version", AppApplication.versionCode).commit();
        app.getSharedPreferences("dk_Version", 0).edit().putString("version", AppApplication.versionCode + "").commit();
        app.getSharedPreferences("key_select_industry_info", 0).edit().putString("select", "机电").commit();
        // The storage permissions are granted in the shadow application, so permission checks
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget the screens earlier steps started
        }
    }

    /** The screens started since the last look, oldest first (Robolectric hands out the newest first). */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(0, intent);
        }
        return intents;
    }

    private List<String> startedNames() {
        return names(started());
    }

    private static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            // An Intent without a component falls back to its toString; either way only the text
            // after the last dot is kept, so com.lv.jaltanex.ui.HomeActivity becomes HomeActivity.
            String name = intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName();
            names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return names;
    }

    @Test
    public void splashAdIsFetchedShownAndATapOpensItsCompany() {
        fetchAd();
        File picture = new File(ad().getString("filePath", ""));
        // A missing download leaves a file of length 0 and fails here.
        assertTrue(picture.length() > 0);
        // The fetched ad shows for 3 seconds with ID 1, and tapping it later opens company
        // 13800000001.
        assertEquals(3, ad().getInt("showTime", 0));
        assertEquals(1, ad().getInt("ID", 0));

        LoadActivity load = launchReady();
        ImageView image = load.findViewById(R.id.imgv_load_ad);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, load.findViewById(R.id.cdv_skip).getVisibility());
        assertNotNull(UiTestSupport.findText(load, "跳过"));

        // Tapping the ad starts home first and then the company, and the splash finishes.
        image.performClick();
        List<Intent> opened = started();
        assertEquals(Arrays.asList("HomeActivity", "CompanyInfoActivity"), names(opened));
        assertEquals("13800000001", opened.get(1).getStringExtra("id"));
        assertTrue(load.isFinishing());
    }

    @Test
    public void withoutAnAdTheSplashLeavesAfterThreeSeconds() {
        LoadActivity load = launchReady();
        assertNotNull(UiTestSupport.findText(load, "跳过"));
        // At 2900 ms the three-second countdown has not ended, so nothing has started; 200 ms more
        // passes 3000 ms and home starts alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(startedNames().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("HomeActivity"), startedNames());
    }

    @Test
    public void leavingTheSplashStopsItsTimer() {
        // Destroying the screen before the countdown ends must cancel it: 3100 ms later, past the
        // three seconds, nothing has started.
        startReady().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(startedNames().isEmpty());
    }

    /** A share link as the app's share pages build it, opened by a user past the onboarding. */
    private LoadActivity openLink(String syyid) {
        // The onboarding flags go first so the link is followed at once instead of waiting for
        // consent.
        pastOnboarding(app);
        return openFresh(syyid);
    }

    /** A share link opened on a fresh install. */
    private LoadActivity openFresh(String syyid) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget the screens earlier steps started
        }
        // syyid is appended as given, so an empty one leaves SYYid with nothing after it.
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share.example/openAppInWeb-master/shareApp.html?SYYid=" + syyid))
                .setClass(app, LoadActivity.class);
        return Robolectric.buildActivity(LoadActivity.class, view).setup().get();
    }

    @Test
    public void shareLinkOpensHomeWithTheGoodsAboveIt() {
        StubServer.start();
        // The goods id goes through DesUtil.encode after the SYY_SPUID_ prefix, the shape the
        // share pages build.
        LoadActivity load = openLink("SYY_SPUID_" + DesUtil.encode("g1"));
        assertTrue(load.isFinishing());
        List<Intent> opened = started();
        // Exactly two screens: home below, the goods detail above.
        assertEquals(2, opened.size());
        assertEquals(HomeActivity.class.getName(), opened.get(0).getComponent().getClassName());
        Intent goods = opened.get(1);
        assertEquals(ShopDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1", goods.getStringExtra("spuId"));

        Activity detail = Robolectric.buildActivity(ShopDetailActivity.class, goods).setup().get();
        // The goods screen then loads g1 and shows its name, which the test waits for.
        waitFor(() -> UiTestSupport.findText(detail, "YE3三相异步电机 2.2KW") != null);
    }

    @Test
    public void eachLinkKindOpensItsScreenAndAnUnknownKindOnlyHome() {
        // Each link is opened after the previous one's Intents were drained, so started shows only
        // that link's screens.
        openLink("SYY_SCHAT_" + DesUtil.encode("13800000002"));
        List<Intent> company = started();
        assertEquals(HomeActivity.class.getName(), company.get(0).getComponent().getClassName());
        assertEquals(CompanyInfoActivity.class.getName(), company.get(1).getComponent().getClassName());
        assertEquals("13800000002", company.get(1).getStringExtra("id"));

        openLink("SYY_COO");
        // SYY_COO carries no id and opens CompanyConnectActivity with type 2.
        Intent coo = started().get(1);
        assertEquals(CompanyConnectActivity.class.getName(), coo.getComponent().getClassName());
        assertEquals(2, coo.getIntExtra("type", 0));

        openLink("SYY_MENT");
        assertEquals(Arrays.asList("HomeActivity", "HudongMessageActivity"), startedNames());

        openLink("SYY_CHAT_" + DesUtil.encode("p1"));
        Intent article = started().get(1);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("p1", article.getStringExtra("ID"));

        // A SYY_SETT link, the kind the settings share builds, opens home and nothing else.
        LoadActivity app = openLink("SYY_SETT_" + DesUtil.encode("x"));
        assertTrue(app.isFinishing());
        assertEquals(Arrays.asList("HomeActivity"), startedNames());

        // a link cut short before its id opens home only
        assertTrue(openLink("SYY_SPUID").isFinishing());
        assertEquals(Arrays.asList("HomeActivity"), startedNames());
    }

    @Test
    public void onAFreshInstallALinkWaitsForConsent() {
        // a link without SYYid is a plain start: the consent dialog, no home
        LoadActivity plain = openFresh("");
        // openFresh skips pastOnboarding, so the consent step is still pending and the screen
        // stays.
        assertFalse(plain.isFinishing());
        assertTrue(startedNames().isEmpty());

        LoadActivity load = openFresh("SYY_SPUID_" + DesUtil.encode("g1"));
        // A goods link does not skip consent: the FirstDialog is up and nothing has started.
        FirstDialog consent = (FirstDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(load.isFinishing());
        assertTrue(startedNames().isEmpty());

        // Accepting consent continues with the pending link: PermissionActivity, then home, then
        // the goods screen, in launch order.
        consent.findViewById(R.id.tv_ds_right).performClick();
        assertTrue(load.isFinishing());
        assertEquals(Arrays.asList("PermissionActivity", "HomeActivity", "ShopDetailActivity"), startedNames());
    }
}
