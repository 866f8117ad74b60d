/*
 * Robolectric tests cover the search screen: suggestions while typing, the all, local and shop
 * result tabs, hot words from home, and the stored history. Each expected result is computed by
 * calling SearchApi.searchSpu against the stub server with the same word, then waiting until the
 * on-screen list matches it. The open, pick, history and results helpers are package-visible, so
 * they can be reused, and they lean on list helpers from HomeFeedJobsTest. Every result count adds
 * 2, for the refresh header and footer rows that XRecyclerView holds beyond the data rows.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.settle;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.clickRow;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.data;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.fragment;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.home;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.next;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.rows;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.started;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.text;
import static com.lv.jaltanex.ui.HomeFeedJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.SearchApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForSearchHistory;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.fragment.SearchFragmentAll;
import com.lv.jaltanex.fragment.SearchFragmentLocal;
import com.lv.jaltanex.fragment.SearchFragmentShop;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** Searching goods and shops, with local history and hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void clean() throws Exception {
        StubServer.start();
        new DataHelperForUser().deleteAll();
        HomeFeedJobsTest.clicksOn();
        // Deleting stored search history makes each test start with no history chips.
        new DataHelperForSearchHistory().deleteAll();
    }

    /** The search screen as the category tab's marquee opens it (no word). */
    static SearchActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showSearchActivity(host, "");
        // next returns the SearchActivity the host started, built and set up.
        return next(host, SearchActivity.class);
    }

    /**
     * The code picks the query kind: these tests use 0 for suggestions, 1 for all goods, 2 for
     * local goods and 3 for shops. Only page 1, with up to 20 rows, is requested.
     */
    static JsonArray search(int code, String word) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("code", code);
        p.put("page", 1);
        p.put("pageSize", 20);
        p.put("name", word);
        // For code 0, data is a plain array of words; for every other code, the rows sit in a rows
        // array inside a data object.
        JsonArray rows = code == 0 ? data(call(l -> SearchApi.searchSpu(l, p))).getAsJsonArray()
                : data(call(l -> SearchApi.searchSpu(l, p))).getAsJsonObject().getAsJsonArray("rows");
        return rows;
    }

    /** Types a word and picks the suggestion with this text. */
    static void pick(SearchActivity screen, String typed, String suggestion) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(typed);
        XRecyclerView suggestions = screen.findViewById(R.id.rv_search);
        // Suggestions arrive asynchronously, so the click waits until one with this exact text is
        // listed.
        waitFor(() -> texts(suggestions).contains(suggestion));
        clickRow(text(suggestions, suggestion));
    }

    static List<String> history(SearchActivity screen) {
        View chips = screen.findViewById(R.id.lineBreakLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) chips).getChildCount(); i++) {
            View c = ((android.view.ViewGroup) chips).getChildAt(i);
            // A chip may be a TextView itself or a container, in which case the first text among
            // its descendants is used.
            out.add(c instanceof TextView ? ((TextView) c).getText().toString() : texts(c).get(0));
        }
        return out;
    }

    static XRecyclerView results(SearchActivity screen, Class<? extends androidx.fragment.app.Fragment> tab) {
        // The tab's fragment is added after the tab is chosen, so the wait lasts until an instance
        // of that class is present.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(tab::isInstance));
        return fragment(screen, tab).getView().findViewById(R.id.rv_content);
    }

    @Test
    public void typePickSuggestionAndSeeGoodsLocalAndShops() {
        SearchActivity screen = open();
        String word = "武汉鑫达机电有限公司";
        // This checks that the server offers the full company name as a suggestion for 鑫达 before
        // the screen relies on it.
        assertTrue(wordList(search(0, "鑫达")).contains(word));
        pick(screen, "鑫达", word);
        assertEquals(word, ((TextView) screen.findViewById(R.id.tv_search_data)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_shop_data).getVisibility());

        JsonArray goods = search(1, word);
        XRecyclerView all = results(screen, SearchFragmentAll.class);
        // The list holds one row per goods row plus the header and footer.
        waitFor(() -> rows(all) == goods.size() + 2);
        String first = goods.get(0).getAsJsonObject().get("name").getAsString();
        clickRow(text(all, first));
        assertEquals(goods.get(0).getAsJsonObject().get("id").getAsString(),
                started(screen, ShopDetailActivity.class).getStringExtra("spuId"));

        // 本地: goods of the user's province (湖北 by default)
        screen.findViewById(R.id.llyt_hot).performClick();
        JsonArray local = search(2, word);
        XRecyclerView localList = results(screen, SearchFragmentLocal.class);
        // The local tab's rows must match a code-2 search for the same word.
        waitFor(() -> rows(localList) == local.size() + 2);

        // 店铺: the shop, which opens its company page
        screen.findViewById(R.id.llyt_jin).performClick();
        // The shop tab's view has to exist before its list can be looked up.
        waitFor(() -> fragment(screen, SearchFragmentShop.class).getView() != null);
        XRecyclerView shops = results(screen, SearchFragmentShop.class);
        waitFor(() -> rows(shops) == search(3, word).size() + 2);
        clickRow(text(shops, word));
        // The shop row opens the company page with the shop's id, 13800000001.
        assertEquals("13800000001", started(screen, CompanyInfoActivity.class).getStringExtra("id"));
    }

    static List<String> wordList(JsonArray words) {
        List<String> out = new ArrayList<>();
        words.forEach(w -> out.add(w.getAsString()));
        return out;
    }

    @Test
    public void aSecondSearchReplacesTheResults() {
        SearchActivity screen = open();
        // The first suggestion the server gives for 电机 is picked; the screen's search word is then
        // read back.
        pick(screen, "电机", search(0, "电机").get(0).getAsString());
        XRecyclerView all = results(screen, SearchFragmentAll.class);
        String firstWord = ((TextView) screen.findViewById(R.id.tv_search_data)).getText().toString();
        JsonArray first = search(1, firstWord);
        waitFor(() -> rows(all) == first.size() + 2);

        screen.findViewById(R.id.tv_search_data).performClick();     // back to the search box
        String other = search(0, "灭火器").get(0).getAsString();
        pick(screen, "灭火器", other);
        JsonArray second = search(1, other);
        String name = second.get(0).getAsJsonObject().get("name").getAsString();
        // The same list view is reused, so the wait needs both a row of the second search and the
        // second search's count; a count alone could match stale rows.
        waitFor(() -> texts(all).contains(name) && rows(all) == second.size() + 2);
    }

    @Test
    public void hotWordFromHomeGoesStraightToResultsAndIsKept() {
        HomeActivity activity = home();
        View root = fragment(activity, HomeFragment.class).getView();
        // The marquee's hot words load asynchronously.
        waitFor(() -> texts(root.findViewById(R.id.mv_gundong)).contains("三相电机"));
        text(root.findViewById(R.id.mv_gundong), "三相电机").performClick();
        SearchActivity screen = next(activity, SearchActivity.class);
        assertEquals("三相电机", ((TextView) screen.findViewById(R.id.tv_search_data)).getText().toString());
        JsonArray goods = search(1, "三相电机");
        XRecyclerView all = results(screen, SearchFragmentAll.class);
        waitFor(() -> rows(all) == goods.size() + 2);
        assertTrue(texts(all).contains(goods.get(0).getAsJsonObject().get("name").getAsString()));

        // A newly opened screen reads history from storage, so finding the hot word there shows it
        // was saved.
        SearchActivity again = open();
        waitFor(() -> history(again).contains("三相电机"));
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndClears() {
        SearchActivity screen = open();
        String a = search(0, "电机").get(0).getAsString();
        String b = search(0, "灭火器").get(0).getAsString();
        // Searching a, then b, then a again, returning to the search box and pausing 50 ms each
        // time, lets each history write land.
        for (String[] w : new String[][]{{"电机", a}, {"灭火器", b}, {"电机", a}}) {
            pick(screen, w[0], w[1]);
            screen.findViewById(R.id.tv_search_data).performClick();
            settle(50);
        }
        SearchActivity again = open();
        waitFor(() -> history(again).size() == 2);
        // The repeat of a is stored once and moves to the front, so two chips show with a first.
        assertEquals(List.of(a, b), history(again));

        // a history chip searches its word again
        text(again.findViewById(R.id.lineBreakLayout), b).performClick();
        assertEquals(b, ((TextView) again.findViewById(R.id.tv_search_data)).getText().toString());

        // clearing empties the list, and it stays empty when the screen is opened again
        again.findViewById(R.id.iv_back).performClick();
        // Idling the main looper lets the back tap take effect before clear is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.iv_clear).performClick();
        assertTrue(history(again).isEmpty());
        assertEquals("暂无历史搜索", ((TextView) again.findViewById(R.id.tv_title_history)).getText().toString());
        // Once cleared, the stored history for search type 1 reads as null, not an empty list, and
        // deletion completes asynchronously.
        waitFor(() -> new DataHelperForSearchHistory().getHistoryListBySearchType(1) == null);
        SearchActivity third = open();
        // The pause gives the new screen time to load any history before it is checked.
        settle(200);
        assertTrue(history(third).isEmpty());
    }

    @Test
    public void anEmptyWordIsNotSearched() {
        SearchActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_search)).setText("   ");
        settle(300);
        RecyclerView suggestions = screen.findViewById(R.id.rv_search);
        assertEquals(2, rows(suggestions));          // refresh header + footer only: nothing asked for
        // A blank word keeps the no-search panel shown and the results panel hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_not_search).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_have_search).getVisibility());
        // The spaces are not added to the panel as a history entry.
        assertFalse(texts(screen.findViewById(R.id.ll_not_search)).contains("   "));
    }
}
