/*
 * Robolectric tests that drive the home feed fragment and the screens it opens against a local
 * stub server, and compare what is shown with what the same API calls return when made directly
 * through call(...). Each test starts with the server running, no stored user and ButterKnife
 * clicks re-enabled. The helpers lay a view tree out at a fixed size, walk its visible views for
 * texts, tap list rows, and read the intent the screen last started, so assertions follow the seed
 * data rather than fixed values. Two tests use reflection on private fragment fields, one to
 * shrink the page size and one to read the adapter.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/** The home feed and the lists and pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest {

    @Before
    public void signedOut() throws Exception {
        // The server must be up before any screen or direct call in the test makes a request.
        StubServer.start();
        // Removing every stored user makes each screen open signed out unless the test signs in
        // itself.
        new DataHelperForUser().deleteAll();
        clicksOn();
    }

    /** ButterKnife ignores clicks until a posted reset runs; a looper cleared by an earlier test never runs it. */
    static void clicksOn() throws Exception {
        // The flag is static, so setBoolean with a null target writes the shared value that every
        // debounced listener reads.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    // ---- helpers ----

    static JsonElement data(String body) {
        // The top-level body must be a JSON object, or getAsJsonObject throws; if it has no "data"
        // key, Gson's get returns null.
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    /**
     * The tests always ask for page 1 first, so paging here starts at 1.
     */
    static HashMap<String, Object> page(int page, int size) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("page", page);
        p.put("pageSize", size);
        return p;
    }

    static void layout(View root, int height) {
        // Measure must run before layout, and RecyclerView only creates child views for rows that
        // fit, so the height decides which rows can be found as views.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
    }

    /** Every text shown under root, after laying it out tall enough to hold its lists. */
    static List<String> texts(View root) {
        // At 8000 pixels tall every row of the lists in the tests gets a view. The texts come out
        // in depth-first view order.
        layout(root, 8000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view cuts off its whole subtree, so a visible child of a hidden parent
        // is not collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView with exactly this text. */
    static TextView text(View root, String text) {
        layout(root, 8000);
        TextView found = find(root, text);
        assertNotNull("not shown: " + text, found);
        return found;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact string equality, and the first hit in depth-first order wins, so
        // duplicate texts resolve to the earliest view.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the list row holding the view. */
    static void clickRow(View view) {
        // Climbs until the view's parent is the RecyclerView, which leaves the row's item view.
        // This fails if the view is not inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Opens the screen the given one started last, checking which it is. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each started screen can be checked only
        // once. Building the target with that same intent passes its extras on, and setup takes it
        // through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The same checks as next, but the target is not built; this is for when only the intent's
     * extras are asserted.
     */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The home screen as the app opens it, with the fragment of the given class. */
    static HomeActivity home() {
        // A plain intent with no extras, so the home screen opens on its default tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity host, Class<F> type) {
        // Only the host's top-level support fragments are searched. The first instance of the type
        // is returned, and AssertionError is thrown if there is none.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int rows(RecyclerView list) {
        // The count is the adapter's whole count, so it includes the header and footer rows the
        // tests add on top of the data rows.
        return list.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end and lets it go, as a finger would, so it may load more. */
    static void scrollToEnd(XRecyclerView list) {
        // Scrolling to the last row, laying out so the scroll takes effect, and then reporting the
        // idle state reproduces what the list sees when a finger lifts at the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static void setInt(Object target, String field, int value) throws Exception {
        // getDeclaredField only looks at the runtime class itself, so a field declared in a
        // superclass gives NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(target, value);
    }


    @Test
    public void homeFeedShowsHeaderHotMerchantsAndGoods() {
        HomeActivity activity = home();
        HomeFragment homeFragment = fragment(activity, HomeFragment.class);
        View root = homeFragment.getView();
        XRecyclerView goods = root.findViewById(R.id.rv_content);
        // The expected page is fetched with page 1 and size 20 through the same goods call the
        // feed shows.
        JsonArray expected = data(call(l -> SystemApi.firstfootFindAll(l, page(1, 20)))).getAsJsonArray();
        // refresh header + top header + goods + footer
        waitFor(() -> rows(goods) == expected.size() + 3);

        // The header data is asked for with the city set to 武汉, the same city the address label is
        // checked against.
        JsonObject top = data(call(l -> {
            HashMap<String, Object> p = new HashMap<>();
            p.put("city", "武汉");
            SystemApi.firstTopFindAll(l, p);
        })).getAsJsonObject();
        JsonObject now = top.getAsJsonObject("todayWeather").getAsJsonArray("HeWeather6").get(0).getAsJsonObject().getAsJsonObject("now");
        assertEquals("武汉", ((TextView) root.findViewById(R.id.tv_addresss)).getText().toString());
        // The weather reads condition, two spaces, temperature and ℃; a condition of 晴 with tmp 25
        // gives "晴  25℃".
        assertEquals(now.get("cond_txt").getAsString() + "  " + now.get("tmp").getAsString() + "℃",
                ((TextView) root.findViewById(R.id.tv_weather)).getText().toString());
        assertEquals(top.get("countriesNum").getAsString(), ((TextView) root.findViewById(R.id.tv_total_shop)).getText().toString());
        assertEquals("机电", ((TextView) root.findViewById(R.id.tv_one)).getText().toString());
        // texts lays the root out 8000 tall, so the marquee, hot merchants and goods rows are all
        // bound before collecting.
        List<String> shown = texts(root);
        assertTrue(shown.contains("三相电机"));                       // hot word marquee
        assertTrue(shown.contains("武汉鑫达机电有限公司"));             // hot merchant
        String firstGoods = expected.get(0).getAsJsonObject().get("name").getAsString();
        assertTrue(shown.contains(firstGoods));

        // a goods tile opens its detail, a hot merchant its company page
        clickRow(text(root, firstGoods));
        // The first goods row's id has to reach the detail screen as the "spuId" extra.
        assertEquals(expected.get(0).getAsJsonObject().get("id").getAsString(),
                started(activity, ShopDetailActivity.class).getStringExtra("spuId"));
        // The search stays within the hot-merchant list, so the same company name elsewhere in the
        // feed cannot be matched.
        clickRow(text(root.findViewById(R.id.rv_content_hot), "武汉鑫达机电有限公司"));
        assertEquals("13800000001", started(activity, CompanyInfoActivity.class).getStringExtra("id"));

        // the hot word opens the search with it
        text(root.findViewById(R.id.mv_gundong), "三相电机").performClick();
        // The tapped hot word is passed to the search screen unchanged as the "search" extra.
        assertEquals("三相电机", started(activity, SearchActivity.class).getStringExtra("search"));
        // a category shortcut switches to the category tab
        root.findViewById(R.id.ll_function_five).performClick();
        // Page 1 of the home screen's pager is the category tab; the switch is waited for rather
        // than asserted at once.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem() == 1);
    }

    @Test
    public void homeFeedPagesAppendAndStopAtTheEnd() throws Exception {
        signIn(newPhone());                 // a user of its own: no cached pages
        HomeActivity activity = home();
        HomeFragment homeFragment = fragment(activity, HomeFragment.class);
        XRecyclerView goods = homeFragment.getView().findViewById(R.id.rv_content);
        // The first page must load before the page size is changed, or the refresh below could
        // race it.
        waitFor(() -> rows(goods) > 3);
        // A page of 100 gives the total, so the loop below covers at most 100 goods.
        int total = data(call(l -> SystemApi.firstfootFindAll(l, page(1, 100)))).getAsJsonArray().size();
        assertTrue("seed has enough goods", total > 3);

        // A page size of 3 forces several load-more rounds out of the seed data.
        setInt(homeFragment, "pageSize", 3);
        goods.refreshData();                // pull to refresh: page 1 again
        // Three goods plus the three non-goods rows.
        waitFor(() -> rows(goods) == 3 + 3);
        int loaded = 3;
        // With 8 goods, the pages bring the count to 3, 6 and then 8, and the rows to 6, 9 and 11;
        // the last page is short, hence the min.
        while (loaded < total) {
            int expect = Math.min(total, loaded + 3);
            scrollToEnd(goods);
            // expect is a fresh local each round, so it is effectively final and the lambda may
            // read it, which loaded is not.
            waitFor(() -> rows(goods) == expect + 3);
            loaded = expect;
        }
        // all goods once each, in the server's order
        JsonArray all = data(call(l -> SystemApi.firstfootFindAll(l, page(1, 100)))).getAsJsonArray();
        // The adapter is read by reflection to check ids against the server's list in order, which
        // catches duplicated or skipped pages.
        com.lv.jaltanex.adapter.HomeAdapter adapter = (com.lv.jaltanex.adapter.HomeAdapter) field(homeFragment, "homeAdapter");
        for (int i = 0; i < total; i++) {
            assertEquals(all.get(i).getAsJsonObject().get("id").getAsString(), adapter.getDatas().get(i).getId());
        }
        // at the end no further page is asked for
        scrollToEnd(goods);
        // The pause gives any extra request time to land before the row count is checked again.
        com.lv.jaltanex.JobTestSupport.settle(300);
        assertEquals(total + 3, rows(goods));
        // The footer's end text shows once the last page has come back short.
        assertTrue(texts(goods).contains("没有更多了"));
    }

    static Object field(Object target, String name) throws Exception {
        // Same lookup rule as setInt: only fields declared on the runtime class.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }


    @Test
    public void hotMerchantsFromHomeMore() {
        HomeActivity activity = home();
        View root = fragment(activity, HomeFragment.class).getView();
        // The hot merchants must have loaded before "more" is tapped.
        waitFor(() -> rows(root.findViewById(R.id.rv_content_hot)) > 0);
        root.findViewById(R.id.tv_more).performClick();
        HotCompanyActivity hot = next(activity, HotCompanyActivity.class);
        XRecyclerView grid = hot.findViewById(R.id.rv_content);
        JsonObject answer = data(call(l -> SystemApi.findCpyHot(l, page(1, 20)))).getAsJsonObject();
        JsonArray items = answer.getAsJsonObject("hotCompany").getAsJsonArray("items");
        // The grid holds the items plus two non-item rows; the top companies sit in their own
        // list, counted separately.
        waitFor(() -> rows(grid) == items.size() + 2);
        assertEquals(answer.getAsJsonArray("hotCompanyTop").size(), rows(hot.findViewById(R.id.rv_content_hot)));
        // The last item is used so the check reaches the end of the grid, which the tall layout in
        // text binds.
        String name = items.get(items.size() - 1).getAsJsonObject().get("cpname").getAsString();
        clickRow(text(grid, name));
        assertEquals(items.get(items.size() - 1).getAsJsonObject().get("id").getAsString(),
                started(hot, CompanyInfoActivity.class).getStringExtra("id"));
    }


    @Test
    public void newGoodsFromHome() {
        HomeActivity activity = home();
        View root = fragment(activity, HomeFragment.class).getView();
        root.findViewById(R.id.ll_new_shop).performClick();
        NewShopActivity screen = next(activity, NewShopActivity.class);
        XRecyclerView list = screen.findViewById(R.id.rv_content);
        // New goods come back under data.items, and each item holds its goods under "spu".
        JsonArray items = data(call(l -> SystemApi.findNewSpu(l, page(1, 20)))).getAsJsonObject().getAsJsonArray("items");
        waitFor(() -> rows(list) == items.size() + 2);
        JsonObject newest = items.get(0).getAsJsonObject().getAsJsonObject("spu");
        clickRow(text(list, newest.get("name").getAsString()));
        assertEquals(newest.get("id").getAsString(), started(screen, ShopDetailActivity.class).getStringExtra("spuId"));
    }


    @Test
    public void newCompaniesFromHome() {
        HomeActivity activity = home();
        View root = fragment(activity, HomeFragment.class).getView();
        root.findViewById(R.id.ll_new_company).performClick();
        NewBankActivity screen = next(activity, NewBankActivity.class);
        XRecyclerView list = screen.findViewById(R.id.rv_content);
        JsonArray groups = data(call(l -> SystemApi.findNewCpy(l, new HashMap<>()))).getAsJsonArray();
        // Rows here are one per group from the server, plus two non-group rows.
        waitFor(() -> rows(list) == groups.size() + 2);
        List<String> shown = texts(list);
        for (int i = 1; i <= 4; i++) {
            // Builds the ids 13800000001 to 13800000004 by appending 1 to 4.
            assertTrue(shown.contains(companyName("1380000000" + i)));
        }
        clickRow(text(list, companyName("13800000002")));
        assertEquals("13800000002", started(screen, CompanyInfoActivity.class).getStringExtra("id"));
    }

    static String companyName(String id) {
        // The shown name is looked up by company id through the company call, so the seed's names
        // are not repeated in the test.
        return data(call(l -> {
            HashMap<String, Object> p = new HashMap<>();
            p.put("cpyid", id);
            com.lv.jaltanex.api.GoodsApi.myCompany(l, p);
        })).getAsJsonObject().get("cpname").getAsString();
    }


    @Test
    public void factoriesFromHome() {
        HomeActivity activity = home();
        View root = fragment(activity, HomeFragment.class).getView();
        root.findViewById(R.id.ll_new_changjia).performClick();
        FactoryShopActivity screen = next(activity, FactoryShopActivity.class);
        XRecyclerView list = screen.findViewById(R.id.rv_content);
        JsonArray groups = data(call(l -> SystemApi.findFactory(l, new HashMap<>()))).getAsJsonArray();
        waitFor(() -> rows(list) == groups.size() + 2);
        List<String> shown = texts(list);
        assertTrue(shown.contains(companyName("13800000001")));
        assertTrue(shown.contains(companyName("13800000003")));
        // Company 13800000002 must not appear in the factory list, while 1 and 3 must.
        assertFalse(shown.contains(companyName("13800000002")));
        clickRow(text(list, companyName("13800000003")));
        assertEquals("13800000003", started(screen, CompanyInfoActivity.class).getStringExtra("id"));
    }


    @Test
    public void cooperationPagesByType() {
        HomeActivity activity = home();
        View root = fragment(activity, HomeFragment.class).getView();
        String[] titles = {"厂家入驻", "全国招商", "商务合作"};
        // The home feed has entries for types 0 and 1 only; type 2 is opened through UiHelp from a
        // bare activity.
        int[] entries = {R.id.iv_check_join, R.id.iv_all_join};
        for (int type = 0; type < 3; type++) {
            CompanyConnectActivity page;
            if (type < 2) {
                root.findViewById(entries[type]).performClick();
                page = next(activity, CompanyConnectActivity.class);
            } else {                        // the Me area opens type 2
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                UiHelp.showCompanyConnectActivity(host, 2);
                page = next(host, CompanyConnectActivity.class);
            }
            assertEquals(titles[type], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            final CompanyConnectActivity shown = page;
            // Each type has its own number, ending in the type index, so a wrong type gives a
            // wrong number.
            final String phone = "400-800-000" + type;
            // 联系我们 dials the number the server gives for this type, once it has come back
            waitFor(() -> {
                // Each retry taps again and consumes one started intent, so the loop ends on the
                // first dial intent that carries this type's number.
                shown.findViewById(R.id.iv_connect_us).performClick();
                Intent dial = shadowOf(shown).getNextStartedActivity();
                return dial != null && Intent.ACTION_DIAL.equals(dial.getAction())
                        && ("tel:" + phone).equals(dial.getDataString());
            });
        }
    }
}
