/*
 * Drives the company-management screens under Robolectric against the server behind GoodsApi and
 * SystemApi, signed in as the seed owner before each test. Tests open CompanyManageActivity on a
 * chosen tab with manage, find that tab's fragment with fragment, lay views out and find list rows
 * with row, and press views with tap, which idles the main looper before and after each click.
 * Outcomes are checked on screen and also by calling the APIs directly through own, companyGoods
 * and company. Tests delete the goods they add and write changed company fields back in finally
 * blocks, so the seed company keeps its values for the next test.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.fragment.MeCompanyHomeAddFragment;
import com.lv.jaltanex.fragment.MeCompanyHomeDeleteFragment;
import com.lv.jaltanex.fragment.MeCompanyHomeFragment;
import com.lv.jaltanex.fragment.MeCompanyInfoFragment;
import com.lv.jaltanex.fragment.MeCompanyListFragment;
import com.lv.jaltanex.http.utils.ApiConfig;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.permission.PermissionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/** Company management, goods on and off sale, the goods list, the shop's info. */
@RunWith(RobolectricTestRunner.class)
public class MyCompanyJobsTest {

    /** A seed company (佛山光明照明电器厂); its id is the owner's phone. */
    static final String OWNER = "13800000003";

    @Before
    public void setUp() throws Exception {
        // MyGoodsJobsTest calls this setUp too. Besides signing in, it marks external storage as
        // mounted and grants read and write storage permission, so the storage step that pick
        // answers has a mounted, permitted store behind it.
        signIn(OWNER);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // the Me tab's 我的店铺 opens management on 首页; 个人信息's tab 2 arrives also on a reused screen
    @Test
    public void meTabOpensCompanyManagement() throws Exception {
        // TabId 4 starts HomeActivity on the Me tab; the wait holds until the company name loaded
        // for that tab appears anywhere on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TabId", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor(() -> UiTestSupport.findText(home, "佛山光明照明电器厂") != null);
        tap(home.findViewById(R.id.rl_my_dainpu));
        // The click is only recorded, so the started intent is read back. The -1 default makes a
        // missing current extra fail rather than pass as 0.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CompanyManageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("current", -1));

        // The controller is kept so a second intent can later reach this same instance through
        // newIntent.
        ActivityController<CompanyManageActivity> controller = Robolectric.buildActivity(CompanyManageActivity.class, open).setup();
        CompanyManageActivity manage = controller.get();
        TabLayout tabs = manage.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        waitFor(() -> "佛山光明照明电器厂".equals(text(fragment(manage, MeCompanyHomeFragment.class), R.id.tv_title)));

        // 个人信息 in the settings asks for the shop tab; the single-task screen takes it from the new intent
        CompanyInfoEntity company = open.getParcelableExtra("companyInfo");
        // The company parcelled into the first intent is reused. A bare Activity stands in for the
        // settings screen, UiHelp records the start, and newIntent hands that intent to the
        // existing management instance. The looper is idled so work queued by the new intent runs
        // before the tab is asserted.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        com.lv.jaltanex.utils.UiHelp.showCompanyManagerActivity(settings, company, 2);
        controller.newIntent(shadowOf(settings).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(2, ((ViewPager) manage.findViewById(R.id.vp_content)).getCurrentItem());
        waitFor(() -> "0757-80000003".equals(text(fragment(manage, MeCompanyInfoFragment.class), R.id.tv_shop_phone)));
    }

    // 上架 puts goods on sale (public lists show them), 下架 takes them off (they leave the lists)
    @Test
    public void goodsGoOnAndOffSale() throws Exception {
        // System.nanoTime makes the name unique, so goods left by earlier runs cannot match row's
        // endsWith search.
        String name = "LED球泡灯 " + System.nanoTime();
        String id = addGoods(name);
        CompanyManageActivity manage = manage(0);
        MeCompanyHomeFragment home = fragment(manage, MeCompanyHomeFragment.class);
        // ll_delete_shop shows the off-sale child fragment of the home tab, where newly added
        // goods appear. Its tv_add puts them on sale, and the row then leaves that list.
        tap(home.getView().findViewById(R.id.ll_delete_shop));
        MeCompanyHomeDeleteFragment offSale = fragment(home, MeCompanyHomeDeleteFragment.class);
        waitFor(() -> row(offSale.getView(), name) != null);
        tap(row(offSale.getView(), name).findViewById(R.id.tv_add));
        waitFor(() -> row(offSale.getView(), name) == null);
        // Once on sale, the goods must appear in the public newest-goods list (first page of 20)
        // and in the company detail goods list.
        assertTrue(names(call(l -> SystemApi.findNewSpu(l, map("page", 1, "pageSize", 20)))).contains(name));
        assertTrue(companyGoods().contains(name));

        // ll_add_shop shows the on-sale child fragment; its tv_delete takes the goods off sale
        // again.
        tap(home.getView().findViewById(R.id.ll_add_shop));
        MeCompanyHomeAddFragment onSale = fragment(home, MeCompanyHomeAddFragment.class);
        waitFor(() -> row(onSale.getView(), name) != null);
        tap(row(onSale.getView(), name).findViewById(R.id.tv_delete));
        waitFor(() -> row(onSale.getView(), name) == null);
        assertTrue(own(false).contains(name));
        assertFalse(names(call(l -> SystemApi.findNewSpu(l, map("page", 1, "pageSize", 20)))).contains(name));
        assertFalse(companyGoods().contains(name));

        // the off-sale page was told to reload and shows the goods again
        tap(home.getView().findViewById(R.id.ll_delete_shop));
        // offSale is the same fragment instance seen earlier, so this checks that it reloads on
        // its own when shown again.
        waitFor(() -> row(offSale.getView(), name) != null);
        call(l -> GoodsApi.realDelete(l, map("spuId", id)));
    }

    // 商品列表 lists the goods; 编辑 opens them for editing, the delete mode removes them for good
    @Test
    public void goodsListEditsAndDeletes() throws Exception {
        String name = "LED面板灯 " + System.nanoTime();
        addGoods(name);
        CompanyManageActivity manage = manage(1);
        MeCompanyListFragment list = fragment(manage, MeCompanyListFragment.class);
        waitFor(() -> row(list.getView(), name) != null);

        // Outside delete mode the row button reads 编辑 and starts UpdateShopActivity with the goods
        // under shopInfo and the company under companyInfo.
        TextView button = row(list.getView(), name).findViewById(R.id.tv_edit);
        assertEquals("编辑", button.getText().toString());
        tap(button);
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(UpdateShopActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(name, ((ShopAllInfoEntity) edit.getParcelableExtra("shopInfo")).getSpu().getName());
        assertEquals(OWNER, ((CompanyInfoEntity) edit.getParcelableExtra("companyInfo")).getId());

        // The iv_more popup's ll_delete_shop switches the list into delete mode, which relabels
        // the same row button 删除. The row is looked up again after the switch.
        tap(list.getView().findViewById(R.id.iv_more));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(more.getContentView().findViewById(R.id.ll_delete_shop));
        button = row(list.getView(), name).findViewById(R.id.tv_edit);
        assertEquals("删除", button.getText().toString());
        tap(button);
        waitFor(() -> row(list.getView(), name) == null);
        // A real delete leaves the goods in neither the on-sale nor the off-sale list of the
        // owner.
        assertFalse(own(false).contains(name) || own(true).contains(name));
        // tv_submit leaves delete mode, which shows iv_more again.
        tap(list.getView().findViewById(R.id.tv_submit));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.iv_more).getVisibility());
    }

    // the shop tab shows the shop; a new logo is uploaded; the rows open the shop's edit screens
    @Test
    public void shopInfoShowsAndTakesANewLogo() throws Exception {
        // The logo is read from the server before anything changes, so the finally block can
        // restore it even when the upload checks fail.
        String logo = company().getLogo();
        CompanyManageActivity manage = manage(2);
        MeCompanyInfoFragment info = fragment(manage, MeCompanyInfoFragment.class);
        waitFor(() -> "0757-80000003".equals(text(info, R.id.tv_shop_phone)));
        assertEquals("广东省", text(info, R.id.tv_shop_address));
        assertEquals("LED照明工程灯具生产", text(info, R.id.tv_shop_introduce));
        try {
            tap(info.getView().findViewById(R.id.iv_shop_image));
            // pick answers the storage screen and returns the temp picture as the gallery's
            // choice. The fragment then uploads it, and the server stores it under BASE_URL
            // files/.
            pick(manage, MyGoodsJobsTest.picture("logo"));
            waitFor(() -> !logo.equals(company().getLogo()));
            assertTrue(company().getLogo().startsWith(ApiConfig.BASE_URL + "files/"));
        } finally {
            restoreLogo(logo);
        }

        // Each pair is a row id and the edit screen it must start. Every started intent must carry
        // the company under the companyInfoEntity key.
        Object[][] rows = {{R.id.ll_shop_name, ShopCheckNameActivity.class}, {R.id.ll_shop_phone, ShopCheckPhoneActivity.class},
                {R.id.ll_shop_address, ShopCheckAddressActivity.class}, {R.id.ll_shop_introduce, ShopCheckIntroduceActivity.class}};
        for (Object[] row : rows) {
            tap(info.getView().findViewById((Integer) row[0]));
            Intent edit = shadowOf(manage).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), edit.getComponent().getClassName());
            assertEquals("佛山光明照明电器厂", ((CompanyInfoEntity) edit.getParcelableExtra("companyInfoEntity")).getCpname());
        }
        // ll_shop_circle starts a screen that receives the owner's id under id.
        tap(info.getView().findViewById(R.id.ll_shop_circle));
        assertEquals(OWNER, shadowOf(manage).getNextStartedActivity().getStringExtra("id"));
    }

    // an empty name is refused; a new name is saved and shown on both management tabs
    @Test
    public void shopNameIsChanged() throws Exception {
        CompanyManageActivity manage = manage(2);
        MeCompanyInfoFragment info = fragment(manage, MeCompanyInfoFragment.class);
        waitFor(() -> "佛山光明照明电器厂".equals(text(info, R.id.tv_shop_name)));
        ShopCheckNameActivity name = edit(manage, info, R.id.ll_shop_name, ShopCheckNameActivity.class);
        EditText field = name.findViewById(R.id.et_name);
        assertEquals("佛山光明照明电器厂", field.getText().toString());
        // A single space is refused just like an empty name, so the screen checks the trimmed
        // text.
        field.setText(" ");
        tap(name.findViewById(R.id.tv_submit));
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        try {
            field.setText("佛山光明照明科技");
            tap(name.findViewById(R.id.tv_submit));
            // isFinishing turns true once the save has gone through and the screen closes itself.
            // The still-open management screen's shop tab and home tab then both show the new name
            // without being rebuilt.
            waitFor(name::isFinishing);
            assertEquals("佛山光明照明科技", text(info, R.id.tv_shop_name));
            assertEquals("佛山光明照明科技", text(fragment(manage, MeCompanyHomeFragment.class), R.id.tv_title));
            assertEquals("佛山光明照明科技", company().getCpname());
        } finally {
            // The seed name is written back through the API whatever the asserts did.
            call(l -> GoodsApi.modifyCompany(l, map("cpname", "佛山光明照明电器厂")));
        }
    }

    // a new phone is saved and shown
    @Test
    public void shopPhoneIsChanged() throws Exception {
        CompanyManageActivity manage = manage(2);
        MeCompanyInfoFragment info = fragment(manage, MeCompanyInfoFragment.class);
        waitFor(() -> "0757-80000003".equals(text(info, R.id.tv_shop_phone)));
        ShopCheckPhoneActivity phone = edit(manage, info, R.id.ll_shop_phone, ShopCheckPhoneActivity.class);
        try {
            ((EditText) phone.findViewById(R.id.et_phone)).setText("0757-86660003");
            tap(phone.findViewById(R.id.tv_submit));
            waitFor(phone::isFinishing);
            assertEquals("0757-86660003", text(info, R.id.tv_shop_phone));
            assertEquals("0757-86660003", company().getCompanyTel());
        } finally {
            // The seed phone is written back through the API whatever the asserts did.
            call(l -> GoodsApi.modifyCompany(l, map("companyTel", "0757-80000003")));
        }
    }

    // ---- helpers ----

    private static <T extends Activity> T edit(CompanyManageActivity manage, Fragment info, int row, Class<T> type) throws Exception {
        // Taps a row of the shop tab, checks that the recorded intent targets type, then builds
        // and fully sets up that screen from the same intent.
        tap(info.getView().findViewById(row));
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next start of that screen for a result. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> screen) {
        // Recorded starts-for-result are consumed one by one until one names the screen; entries
        // with no component are skipped. If the queue runs out first, assertNotNull fails with the
        // screen's simple name.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("not started: " + screen.getSimpleName(), next);
        } while (next.intent.getComponent() == null || !screen.getName().equals(next.intent.getComponent().getClassName()));
        return next;
    }

    /** Answers the storage question and hands the gallery's pick back. */
    static void pick(Activity screen, String path) throws Exception {
        // The permission screen is built from the recorded request and run through setup; its
        // result code and result intent are then fed back to screen as the answer to that request.
        ShadowActivity.IntentForResult asked = startedForResult(screen, PermissionActivity.class);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // the gallery ignores a second opening within 0.8 s
        last.setAccessible(true);
        // Setting the static time to 0 puts the last opening far in the past.
        last.setLong(null, 0);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        // Idling lets screen handle the permission answer and start the gallery, which
        // startedForResult then finds.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = startedForResult(screen, PictureSelectorActivity.class);
        // The gallery's answer is built directly: one LocalMedia whose compress and cut paths both
        // point to the file, wrapped by PictureSelector.putIntentResult and returned as RESULT_OK.
        LocalMedia media = new LocalMedia();
        media.setCompressPath(path);
        media.setCutPath(path);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Puts the seed logo back: a part named by a URL keeps that URL on the server. */
    private static void restoreLogo(String logo) throws Exception {
        // Posts a multipart form straight to goods/modifyCompany with a plain OkHttpClient,
        // sending the owner's token header. The imgFiles part carries the old logo URL as its
        // filename and a one-byte body.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("imgFiles", logo, okhttp3.RequestBody.create(null, new byte[]{1})).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(ApiConfig.BASE_URL + "goods/modifyCompany")
                .addHeader("token", UserUtil.getUser().getToken()).post(body).build();
        // execute waits for the reply, and close releases it. The assert then reads the company
        // again to confirm that the old URL is back.
        new okhttp3.OkHttpClient().newCall(request).execute().close();
        assertEquals(logo, company().getLogo());
    }

    /**
     * Keys and values alternate, so map("page", 1, "pageSize", 20) gives {page=1, pageSize=20}. An
     * odd count throws ArrayIndexOutOfBoundsException at the last key, a non-String key throws
     * ClassCastException, and a repeated key keeps its later value.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Adds goods of the signed-in owner as the publish screen sends them (pictures already online); returns the id. */
    static String addGoods(String name) {
        // The JSON is written with single quotes and turned into double quotes before sending. All
        // three picture fields reuse this files prefix with different suffixes.
        String files = ApiConfig.BASE_URL + "files/seed-g6";
        String goods = "{'spu':{'name':'" + name + "','bname':'LED灯泡','caption':'节能省电','images':'" + files + ".png','describes':'"
                + files + "d.png'},'skuList':[{'rang':'9W','color':'白色','image':'" + files + "s.png'}]}";
        String body = call(l -> GoodsApi.addGoods(l, map("goods", goods.replace('\'', '"'), "key", "0_0_0")));
        // The new goods' id is read from data.id of the reply body.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** Names of the owner's goods on sale or off sale. */
    static List<String> own(boolean onSale) {
        // pageSize 100 covers the owner's goods in one page; putGoodsList is the on-sale list and
        // pullGoodsList the off-sale one.
        HashMap<String, Object> page = map("page", 1, "pageSize", 100, "cpyid", OWNER);
        return names(call(l -> {
            if (onSale) {
                GoodsApi.putGoodsList(l, page);
            } else {
                GoodsApi.pullGoodsList(l, page);
            }
        }));
    }

    /**
     * Both goods-list replies nest their entries under data.items.
     */
    static JsonArray items(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items");
    }

    private static List<String> names(String body) {
        List<String> names = new ArrayList<>();
        // Each entry holds its name under spu.name.
        items(body).forEach(i -> names.add(i.getAsJsonObject().getAsJsonObject("spu").get("name").getAsString()));
        return names;
    }

    private static List<String> companyGoods() {
        // The company-details reply holds its goods under data.spuList, with name directly on each
        // entry rather than under spu.
        String body = call(l -> GoodsApi.CompanyDetails(l, map("code", 3, "page", 1, "pageSize", 20, "cpyid", OWNER)));
        List<String> names = new ArrayList<>();
        JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("spuList")
                .forEach(g -> names.add(g.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    /** Company management as the Me tab opens it, on the given tab. */
    static CompanyManageActivity manage(int current) {
        // A bare Activity plays the Me tab: UiHelp records the start with fresh company data, and
        // the management screen is built from that recorded intent.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.lv.jaltanex.utils.UiHelp.showCompanyManagerActivity(me, company(), current);
        return Robolectric.buildActivity(CompanyManageActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    /** The owner's company as the server sends it. */
    static CompanyInfoEntity company() {
        // Each call fetches and parses data again, so a test reads fresh values after a change
        // instead of holding an old entity.
        return new Gson().fromJson(JsonParser.parseString(call(l -> GoodsApi.myCompany(l, map("cpyid", OWNER, "model", "Android"))))
                .getAsJsonObject().get("data"), CompanyInfoEntity.class);
    }

    static <F extends Fragment> F fragment(CompanyManageActivity activity, Class<F> type) {
        // Searches the activity's top-level fragments, which hold the tab pages.
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    static <F extends Fragment> F fragment(Fragment parent, Class<F> type) {
        // Nested pages, such as the on-sale and off-sale lists of the home tab, live in the
        // parent's child manager.
        return fragment(parent.getChildFragmentManager().getFragments(), type);
    }

    private static <F extends Fragment> F fragment(List<Fragment> fragments, Class<F> type) {
        // Returns the first added fragment of that type; if there is none, it throws
        // AssertionError.
        return type.cast(fragments.stream().filter(type::isInstance).findFirst().orElseThrow(AssertionError::new));
    }

    static String text(Fragment fragment, int id) {
        // Returns null while the fragment has no view, so waitFor predicates can run before the
        // view exists. A non-TextView id throws ClassCastException.
        return fragment.getView() == null ? null : ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The list row whose title ends with the name, after laying the screen out. */
    static View row(View page, String name) {
        // Lays out first so the RecyclerView has attached and bound its children. Only those
        // attached children are searched, and null comes back when the list is absent, hidden or
        // has no match.
        layout(page);
        RecyclerView list = page.findViewById(R.id.rv_content);
        if (list == null || !list.isShown()) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_shop_title);
            // endsWith lets the title carry text before the name.
            if (title != null && title.getText().toString().endsWith(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void layout(View view) {
        View root = view.getRootView();
        // Measures and lays out the whole window at exactly 480 by 4000 pixels, so lists attach
        // more rows than a phone-sized window would.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** A tap; ButterKnife's shared debounce is lifted first (its re-enabling is lost when a screen goes). */
    static void tap(View view) throws Exception {
        assertNotNull(view);
        // Idling before the click lets queued work settle, and idling after runs the handlers,
        // callbacks and toasts the click queued before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
