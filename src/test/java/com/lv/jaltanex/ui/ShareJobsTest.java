/*
 * Follows a share from start to end. A goods page, a shop card or the settings screen opens
 * ShareSelectActivity with a ShareInfoEntity, and the test sets the fake UMShareAPI result. The
 * share URL is then fed back into LoadActivity as a VIEW link to see which screens it opens. setUp
 * starts StubServer before any screen loads data, and both setUp and tearDown empty the user
 * table. tearDown also puts the fake share result back to false, so a later test sees a cancelled
 * share unless it sets true itself.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Sharing goods, a shop or the app; a shared link opens its target again. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        new DataHelperForUser().deleteAll();
    }

    @After
    public void tearDown() {
        UMShareAPI.setShareResult(false);
        new DataHelperForUser().deleteAll();
    }

    // sharing from a goods page: the share goes out, and its link opens home with the same goods above it
    @Test
    public void goodsShareLinkOpensTheSameGoods() throws Exception {
        signIn(newPhone());
        // A bare Activity serves as the host, so the UiHelp launcher can be called and the Intent
        // it starts captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showShopDeDetailActivity(host, "g4");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The goods page has no visible loaded flag, so its private entity field is read by
        // reflection and waited on until non-null before share is tapped.
        Field loaded = ShopDetailActivity.class.getDeclaredField("entity");
        loaded.setAccessible(true);
        waitFor(() -> get(loaded, detail) != null);
        detail.findViewById(R.id.iv_share).performClick();
        ShareSelectActivity share = open(detail, ShareSelectActivity.class);
        ShareInfoEntity info = (ShareInfoEntity) share.getIntent().getSerializableExtra("shareInfo");
        assertEquals("长沙利刃工具商行", info.getTitle());
        assertEquals("锂电手电钻 21V", info.getContext());

        // From here the fake share succeeds: the picker toasts 分享成功 and finishes itself.
        UMShareAPI.setShareResult(true);
        share.findViewById(R.id.ll_weixin_circle).performClick();
        // Idling the main looper runs the posted share result before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        // Opened as a link, the share URL must start ShopDetailActivity with spuId g4 next to
        // home.
        assertEquals("g4", openLink(info.getUrl()).get(ShopDetailActivity.class.getName()).getStringExtra("spuId"));
    }

    // sharing from a shop card: signed out it asks to sign in; signed in its link opens the same company
    @Test
    public void shopShareNeedsLoginAndItsLinkOpensTheCompany() throws Exception {
        CompanyInfoEntity company = company("13800000003");
        // setUp emptied the user table, so the first share tap must go to LoginWithPhoneActivity
        // instead of the picker.
        StoreDetailActivity card = UiTestSupport.open(StoreDetailActivity.class, h -> UiHelp.showStoreDetailActivity(h, company));
        card.findViewById(R.id.iv_share).performClick();
        assertEquals(LoginWithPhoneActivity.class.getName(), UiTestSupport.nextStarted(card));

        signIn(newPhone());
        card.findViewById(R.id.iv_share).performClick();
        ShareSelectActivity share = open(card, ShareSelectActivity.class);
        ShareInfoEntity info = (ShareInfoEntity) share.getIntent().getSerializableExtra("shareInfo");
        assertEquals("佛山光明照明电器厂", info.getTitle());
        // The fake result is still false, so this share is reported cancelled and the picker stays
        // open.
        share.findViewById(R.id.ll_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        assertEquals("13800000003", openLink(info.getUrl()).get(CompanyInfoActivity.class.getName()).getStringExtra("id"));
    }

    // sharing from settings: the app's own link opens home only
    @Test
    public void appShareLinkOpensHomeOnly() throws Exception {
        signIn(newPhone());
        SettingActivity settings = UiTestSupport.open(SettingActivity.class, UiHelp::showSettingActivity);
        settings.findViewById(R.id.ll_tui_jian).performClick();
        ShareSelectActivity share = open(settings, ShareSelectActivity.class);
        ShareInfoEntity info = (ShareInfoEntity) share.getIntent().getSerializableExtra("shareInfo");
        assertEquals("速易通", info.getTitle());
        UMShareAPI.setShareResult(true);
        share.findViewById(R.id.ll_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());

        // A key set of only HomeActivity proves the settings link opens nothing else.
        assertEquals(Collections.singleton(HomeActivity.class.getName()), openLink(info.getUrl()).keySet());
    }

    // ---- helpers

    private static Object get(Field field, Object target) {
        // Lets reflection be used inside the waitFor lambda by turning the checked
        // IllegalAccessException into a test failure.
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the latest Intent the given screen started, fails if there is none or if it names
     * another class, and builds that screen from it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the link as the phone hands it to the app; returns the screens the start screen opened, by class name. */
    static Map<String, Intent> openLink(String url) {
        // Onboarding flags are set first; on a fresh install the start screen waits for consent
        // instead of following the link.
        StartupJobsTest.pastOnboarding(RuntimeEnvironment.getApplication());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), LoadActivity.class);
        // Only create is run, and the start screen must already be finishing, so the link is
        // handled in onCreate.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, view).create().get();
        assertTrue(load.isFinishing());
        Map<String, Intent> opened = new HashMap<>();
        // Drains every started Intent into a map keyed by class name; Intents without a component
        // are skipped, and a repeated class keeps the last one drained.
        for (Intent i; (i = shadowOf(load).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                opened.put(i.getComponent().getClassName(), i);
            }
        }
        // Every link, whatever its kind, must at least open HomeActivity.
        assertTrue(opened.containsKey(HomeActivity.class.getName()));
        return opened;
    }

    private static CompanyInfoEntity company(String id) {
        // Fetches the company through GoodsApi.myCompany with cpyid and model, and parses the raw
        // JSON reply into JsonResponseEntity so the shop card gets server data.
        HashMap<String, Object> p = new HashMap<>();
        p.put("cpyid", id);
        p.put("model", "Android");
        JsonResponseEntity<CompanyInfoEntity> jt = new Gson().fromJson(call(l -> GoodsApi.myCompany(l, p)),
                new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() { }.getType());
        return jt.data;
    }
}
