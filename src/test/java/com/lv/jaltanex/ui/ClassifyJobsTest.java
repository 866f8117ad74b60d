/*
 * Tests the industry category tab of the home screen under Robolectric against a stub server. Each
 * test starts the stub server and deletes stored users, so the app runs signed out, before it
 * opens the home activity. Expected company lists are fetched from the same server through
 * SystemApi.findAll and compared with what the category fragment shows, so the assertions follow
 * the server's data rather than fixed lists. Helpers imported from HomeFeedJobsTest find
 * fragments, rows and texts; clickCard and selected add tapping a company card and reading which
 * industry is highlighted.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.clickRow;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.data;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.fragment;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.home;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.rows;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.started;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.text;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.ClassifyFragment;
import com.lv.jaltanex.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

/** Companies by industry category. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyJobsTest {

    @Before
    public void signedOut() throws Exception {
        StubServer.start();
        // Removing every stored user makes the app treat the test as signed out.
        new DataHelperForUser().deleteAll();
        HomeFeedJobsTest.clicksOn();
    }

    /**
     * Asks the server for page 1 with a page size of 20 for the given industry name, and returns
     * data.companyList.items. The tests compare its size and first entry with the screen, so only
     * that first page is checked.
     */
    static JsonArray companies(String cname) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("page", 1);
        p.put("pageSize", 20);
        p.put("cname", cname);
        return data(call(l -> SystemApi.findAll(l, p))).getAsJsonObject().getAsJsonObject("companyList").getAsJsonArray("items");
    }

    /** Taps the shop card holding the view. */
    static void clickCard(View view) {
        // Climbs the parent chain until it reaches the card with id ll_shop_detail. The view must
        // lie inside such a card, because the loop has no other stop.
        while (view.getId() != R.id.ll_shop_detail) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The first name drawn larger than a reference row is returned, or null if none is. The
     * reference is 便民, except when 便民 itself is tested, where it is 机电, so a row is never compared
     * with itself. Example: with 照明 selected, names listed before it tie with 便民 and are passed
     * over, and 照明 is returned.
     */
    static String selected(RecyclerView industries) {
        // the selected industry is drawn one size larger
        for (String name : texts(industries)) {
            TextView t = text(industries, name);
            if (t.getTextSize() > text(industries, "便民".equals(name) ? "机电" : "便民").getTextSize()) {
                return name;
            }
        }
        return null;
    }

    @Test
    public void browseCompaniesByIndustry() {
        HomeActivity activity = home();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View root = fragment(activity, ClassifyFragment.class).getView();
        RecyclerView industries = root.findViewById(R.id.rclv_list);
        XRecyclerView list = root.findViewById(R.id.rclv_chid_list);
        // The stub server's industry list is expected to yield exactly 27 rows.
        assertEquals(27, rows(industries));

        // 机电 first: its companies, its banner title and the hot words
        JsonArray first = companies("机电");
        // 机电 is shown when the tab opens, so the appearance of its first company's name marks that
        // the list has loaded.
        String name = first.get(0).getAsJsonObject().get("cpname").getAsString();
        waitFor(() -> texts(list).contains(name));
        // The +3 counts the list's rows besides the companies. For an empty industry, the single
        // 暂无商家 row takes the companies' place, giving 1 + 3 below.
        assertEquals(first.size() + 3, rows(list));
        assertEquals("机电", ((TextView) root.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(texts(root.findViewById(R.id.mv_gundong)).contains("三相电机"));

        // another industry: its companies; a card opens the company page
        clickRow(text(industries, "照明"));
        // Fetched after the tap, the server's 照明 list gives the expected first card and row count.
        JsonArray lights = companies("照明");
        JsonObject shop = lights.get(0).getAsJsonObject();
        waitFor(() -> texts(list).contains(shop.get("cpname").getAsString()));
        assertEquals(lights.size() + 3, rows(list));
        assertEquals("照明", selected(industries));
        clickCard(text(list, shop.get("cpname").getAsString()));
        // Tapping the card must start CompanyInfoActivity with the company's server id as the "id"
        // extra.
        assertEquals(shop.get("id").getAsString(), started(activity, CompanyInfoActivity.class).getStringExtra("id"));

        // an industry without companies shows the empty row
        assertEquals(0, companies("便民").size());
        clickRow(text(industries, "便民"));
        waitFor(() -> texts(list).contains("暂无商家"));
        assertEquals(1 + 3, rows(list));

        // the hot words open the search
        text(root.findViewById(R.id.mv_gundong), "三相电机").performClick();
        started(activity, SearchActivity.class);
    }

    @Test
    public void homeShortcutOpensItsIndustry() {
        HomeActivity activity = home();
        View home = fragment(activity, HomeFragment.class).getView();
        // The shortcut label is filled only after the home feed loads, so it is polled before it
        // is read.
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_two)).getText().length() > 0);
        String cname = ((TextView) home.findViewById(R.id.tv_two)).getText().toString();
        home.findViewById(R.id.ll_function_two).performClick();
        // Tapping the shortcut must switch the tab layout to index 1, the category tab.
        waitFor(() -> ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition() == 1);

        View root = fragment(activity, ClassifyFragment.class).getView();
        XRecyclerView list = root.findViewById(R.id.rclv_chid_list);
        JsonArray expected = companies(cname);
        // Either case is handled. If the industry has no companies on the server, the list is
        // expected to show the empty row instead of a first company.
        String name = expected.size() == 0 ? "暂无商家" : expected.get(0).getAsJsonObject().get("cpname").getAsString();
        waitFor(() -> texts(list).contains(name));
        // The industry named by the shortcut must also be the one highlighted in the industry
        // list.
        assertEquals(cname, selected(root.findViewById(R.id.rclv_list)));
    }
}
