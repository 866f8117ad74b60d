/*
 * Tests a company's shop page and the screens reached from it: goods lists, following, categories,
 * search inside the company, and the store card. Each screen is launched by its UiHelp call from a
 * blank host activity. The intent that call starts is then built into the real activity, and its
 * controller is kept in opened so tearDown can pause, stop and destroy it. Expected values come
 * from the stub server through GoodsApi and SearchApi, so the assertions track the seeded data.
 * Static helpers lay out the window at a fixed size, search nested fragments, and map RecyclerView
 * children to data indices while skipping header and footer rows.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.api.SearchApi;
import com.lv.jaltanex.dao.entity.SearchCompanyHistory;
import com.lv.jaltanex.dao.helper.impl.DataHelperForCompanySearchHistory;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.fragment.CompanyInfoClassifyFragment;
import com.lv.jaltanex.fragment.CompanyInfoFragmentChan;
import com.lv.jaltanex.fragment.CompanyInfoFragmentNew;
import com.lv.jaltanex.fragment.CompanyInfoFragmentTui;
import com.lv.jaltanex.fragment.CompanyInfoHomeFragment;
import com.lv.jaltanex.fragment.SearchCompanyFragmentAll;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/** A company's shop page, its goods, following, categories, search and profile card. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    /**
     * Holds every controller created through open, so that tearDown can close each activity. A new
     * list exists for each test instance.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // Each test begins signed out, and the ones that need a user sign in themselves.
        new DataHelperForUser().deleteAll();
        clicksOn();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Users are deleted again so that a signed-in user does not carry over into the next test.
        new DataHelperForUser().deleteAll();
    }

    // a visitor sees the shop's header and the four tabs; 联系客服 and 关注 ask for login
    @Test
    public void companyPageShowsHeaderAndTabs() {
        // A visitor's page settles at four tabs and the owner's at three (see the next test), so
        // waiting on the count shows that the page has loaded.
        CompanyInfoActivity page = open(h -> UiHelp.showCompanyDetailActivity(h, "13800000002"));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("联系客服", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
        CompanyInfoEntity c = company("13800000002");
        View home = frag(page, CompanyInfoHomeFragment.class).getView();
        waitFor(() -> find(home, c.getCpname()) != null);
        // The follow count on the page must equal the server's attentionNum for the same company.
        assertEquals(String.valueOf(c.getAttentionNum()), text(home, R.id.tv_attention_number));
        assertEquals("关注", text(home, R.id.tv_attention));
        tabs.getTabAt(3).select();
        // started consumes the next started intent. The second check therefore sees only the
        // intent started by the follow tap.
        assertEquals(LoginWithPhoneActivity.class.getName(), started(page));
        home.findViewById(R.id.ll_shop_attention).performClick();
        assertEquals(LoginWithPhoneActivity.class.getName(), started(page));
    }

    // the owner gets no chat tab and no follow button on the own shop
    @Test
    public void ownerSeesOwnShopWithoutChatOrFollow() {
        signIn("13800000002");
        CompanyInfoActivity page = open(h -> UiHelp.showCompanyDetailActivity(h, "13800000002"));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 3);
        View home = frag(page, CompanyInfoHomeFragment.class).getView();
        assertEquals(View.GONE, home.findViewById(R.id.ll_shop_attention).getVisibility());
    }

    // recommended, all and new goods of the shop, each as the server orders them; a row opens the goods
    @Test
    public void companyGoodsListsFollowTheServer() {
        CompanyInfoActivity page = open(h -> UiHelp.showCompanyDetailActivity(h, "13800000001"));
        waitFor(() -> ((TabLayout) page.findViewById(R.id.tab_layout)).getTabCount() == 4);
        View home = frag(page, CompanyInfoHomeFragment.class).getView();
        // Codes 1, 2 and 3 are paired with the tui, chan and new fragments in that order. Each
        // list of names is in the server's order, and the screen must match it exactly.
        List<String> tui = goodsNames("1"), chan = goodsNames("2"), newest = goodsNames("3");
        View tuiView = frag(page, CompanyInfoFragmentTui.class).getView();
        waitFor(() -> rowTexts(tuiView).equals(tui));
        // frag lays out the window and idles the looper before searching, so the fragment shown by
        // this tap can be found.
        home.findViewById(R.id.ll_shop_product).performClick();
        View chanView = frag(page, CompanyInfoFragmentChan.class).getView();
        waitFor(() -> rowTexts(chanView).equals(chan));
        home.findViewById(R.id.ll_shop_new_product).performClick();
        View newView = frag(page, CompanyInfoFragmentNew.class).getView();
        waitFor(() -> rowTexts(newView).equals(newest));
        row(newView, 0).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The first row of the new-goods list must open ShopDetailActivity, with that goods'
        // server id as the spuId extra.
        assertEquals(goods("3").get(0).get("id").getAsString(), goods.getStringExtra("spuId"));
    }

    // follow and unfollow from the shop page; the count, the button and the server follow along
    @Test
    public void followAndUnfollowCompany() {
        // A fresh phone gives a user who has not followed the company yet. The count is read
        // before the page opens so it can serve as the base for fans + 1.
        signIn(newPhone());
        int fans = company("13800000003").getAttentionNum();
        CompanyInfoActivity page = open(h -> UiHelp.showCompanyDetailActivity(h, "13800000003"));
        waitFor(() -> ((TabLayout) page.findViewById(R.id.tab_layout)).getTabCount() == 4);
        View home = frag(page, CompanyInfoHomeFragment.class).getView();
        home.findViewById(R.id.ll_shop_attention).performClick();
        waitFor(() -> "已关注".equals(text(home, R.id.tv_attention)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(fans + 1), text(home, R.id.tv_attention_number));
        // company() asks the server as the signed-in user. Its status reads "1" after a follow and
        // "0" after an unfollow, as the later assertion checks.
        assertEquals("1", company("13800000003").getStatus());
        assertEquals(fans + 1, company("13800000003").getAttentionNum());

        home.findViewById(R.id.ll_shop_attention).performClick();
        waitFor(() -> "关注".equals(text(home, R.id.tv_attention)));
        // After the second tap the count must fall back to the value read before the follow.
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(fans), text(home, R.id.tv_attention_number));
        assertEquals("0", company("13800000003").getStatus());
    }

    // the 产品分类 tab lists the shop's categories; a category opens the company search with it
    @Test
    public void categoriesOpenCompanySearch() {
        CompanyInfoActivity page = open(h -> UiHelp.showCompanyDetailActivity(h, "13800000002"));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        HashMap<String, Object> p = params("cpyid", "13800000002");
        List<String> bnames = new ArrayList<>();
        // Category names are collected in server order. The test uses the first one to check the
        // tap and the last one to wait for the whole list to render.
        for (JsonElement e : data(call(l -> GoodsApi.spuCategory(l, p))).getAsJsonArray()) {
            bnames.add(e.getAsJsonObject().get("bname").getAsString());
        }
        tabs.getTabAt(1).select();
        View classify = frag(page, CompanyInfoClassifyFragment.class).getView();
        waitFor(() -> find(classify, bnames.get(bnames.size() - 1)) != null);
        // row skips header and footer rows, so index 0 is the first category. Its label must be
        // tapped, not the row itself.
        row(classify, 0).findViewById(R.id.ll_label).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(CompanySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(bnames.get(0), search.getStringExtra("search"));
        // The search must also carry the company as a parcelable, with the same id the page was
        // opened for.
        assertEquals("13800000002", ((CompanyInfoEntity) search.getParcelableExtra("companyInfo")).getId());
    }

    // typing gives the shop's suggestions; picking one shows the results and keeps the word in the history
    @Test
    public void searchInsideCompany() {
        CompanyInfoEntity c = company("13800000001");
        // Opened with an empty search word. Tapping the search bar then brings up the text input.
        CompanySearchActivity page = open(h -> UiHelp.showCompanySearchActivity(h, c, ""));
        page.findViewById(R.id.llyt_search_click).performClick();
        ((TextView) page.findViewById(R.id.et_search)).setText("电机");
        View suggestions = page.findViewById(R.id.rv_search);
        waitFor(() -> row(suggestions, 0) != null);
        // Mirrors the query for the typed word, with code 0 and the company id. The first
        // suggestion on screen must equal the first word the server returns.
        HashMap<String, Object> p = params("code", 0, "name", "电机", "cpyid", c.getId());
        String word = data(call(l -> SearchApi.searchCpySpu(l, p))).getAsJsonArray().get(0).getAsString();
        assertEquals(word, find(row(suggestions, 0), word).getText().toString());
        row(suggestions, 0).performClick();
        View all = frag(page, SearchCompanyFragmentAll.class).getView();
        waitFor(() -> find(all, word) != null);
        // The search key label shows the picked word followed by " X".
        assertEquals(word + " X", text(page.getWindow().getDecorView(), R.id.tv_search_key));
        // The history write is polled, as it is not checked to happen during the click. The check
        // passes once any entry returned for argument 1 holds the word.
        waitFor(() -> {
            for (SearchCompanyHistory h : new DataHelperForCompanySearchHistory().getHistoryListBySearchTypeLimit(1)) {
                if (h.getSearchWord().equals(word)) {
                    return true;
                }
            }
            return false;
        });
    }

    // the profile card shows the store, follows it and shows its QR code; 全部商品 goes back to the shop
    @Test
    public void storeCardShowsFollowsAndShowsQrCode() {
        signIn(newPhone());
        CompanyInfoEntity c = company("13800000004");
        int fans = c.getAttentionNum();
        StoreDetailActivity card = open(h -> UiHelp.showStoreDetailActivity(h, c));
        View root = card.getWindow().getDecorView();
        assertEquals(c.getCpname(), text(root, R.id.tv_title));
        assertEquals(c.getCompanyTel(), text(root, R.id.tv_phone));
        assertEquals(c.getAdress(), text(root, R.id.tv_address));
        // The store card formats the follow count as the number followed by 人关注.
        assertEquals(fans + "人关注", text(root, R.id.tv_attention_number));
        card.findViewById(R.id.ll_shop_attention).performClick();
        waitFor(() -> "已关注".equals(text(root, R.id.tv_attention)));
        assertEquals((fans + 1) + "人关注", text(root, R.id.tv_attention_number));
        assertEquals("1", company("13800000004").getStatus());
        // Tapping the store code must show a dialog. It is dismissed before the next tap.
        card.findViewById(R.id.ll_store_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets one click through per main-loop turn
        card.findViewById(R.id.ll_store_all_shop).performClick();
        // 全部商品 finishes the card, returning to the shop page beneath it.
        assertTrue(card.isFinishing());
    }

    // ---- helpers

    /**
     * ButterKnife lets one click through and turns clicks on again from the main loop; a test that
     * ends before that turn leaves them off for the next test.
     */
    static void clicksOn() {
        // Loads DebouncingOnClickListener by name through this class's loader and sets its static
        // enabled field to true, so the test needs no compile-time reference to that class.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(CompanyJobsTest.class.getClassLoader(),
                "butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    private <T extends Activity> T open(Consumer<Activity> show) {
        // Uses this test's opened list and no given host, so show runs on a new blank activity.
        return open(opened, null, show);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(List<ActivityController<?>> opened, Activity from, Consumer<Activity> show) {
        if (from == null) {
            from = Robolectric.buildActivity(Activity.class).setup().get();
            show.accept(from);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            opened.add(c);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails without callers
            // declaring the checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Fetches myCompany for the id with model "Android" and parses it with a TypeToken, which
     * keeps the generic CompanyInfoEntity type for Gson. Returns the data field.
     */
    private static CompanyInfoEntity company(String id) {
        HashMap<String, Object> p = params("cpyid", id, "model", "Android");
        JsonResponseEntity<CompanyInfoEntity> jt = new Gson().fromJson(call(l -> GoodsApi.myCompany(l, p)),
                new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() { }.getType());
        return jt.data;
    }

    static JsonElement data(String body) {
        // Returns the top-level "data" member of a response body. It is null when the body has
        // none.
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    private static List<JsonObject> goods(String code) {
        // Always reads the first page of up to 20 goods of company 13800000001 for the given code,
        // and returns the entries of data.spuList in server order.
        HashMap<String, Object> p = params("code", code, "page", 1, "pageSize", 20, "cpyid", "13800000001");
        List<JsonObject> list = new ArrayList<>();
        data(call(l -> GoodsApi.CompanyDetails(l, p))).getAsJsonObject().getAsJsonArray("spuList").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<String> goodsNames(String code) {
        return goods(code).stream().map(g -> g.get("name").getAsString()).collect(java.util.stream.Collectors.toList());
    }

    static Fragment frag(FragmentActivity activity, Class<? extends Fragment> type) {
        // The window is laid out and the main looper idled first. This lets pending fragment
        // transactions and posted work finish before the search, so the fragment exists.
        layout(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = frag(activity.getSupportFragmentManager(), type);
        // Fails with the fragment class's simple name when no fragment of that type is found.
        assertNotNull(type.getSimpleName(), f);
        return f;
    }

    /**
     * A depth-first search that returns the first fragment of the type, checking each fragment
     * before its children. Child managers are searched only for added fragments, because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static Fragment frag(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment child = f.isAdded() ? frag(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static void layout(View view) {
        View root = view.getRootView();
        // Measures the root at exactly 480 by 4000 pixels and lays it out, so the lists bind their
        // rows where the tests can find them. Rows past 4000 pixels are not laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /**
     * Pairs consecutive arguments as key and value; for example, ("cpyid", "x", "model",
     * "Android") gives {cpyid=x, model=Android}. Keys must be Strings. An odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    static HashMap<String, Object> params(Object... kv) {
        HashMap<String, Object> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put((String) kv[i], kv[i + 1]);
        }
        return p;
    }

    static String started(Activity from) {
        // Consumes the next started intent and returns its target class name. It throws if nothing
        // was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static TextView find(View root, String s) {
        // Lays out first so that isShown and the child views reflect the current data. The match
        // is on contained text, not on equal text.
        layout(root);
        return findIn(root, s);
    }

    private static TextView findIn(View v, String s) {
        // Searches depth-first and returns the first shown TextView whose text contains s. Hidden
        // views are never returned.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findIn(((ViewGroup) v).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static RecyclerView list(View root) {
        // Returns the first RecyclerView found depth-first, the root included, or null if there is
        // none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) root).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Only attached children are searched, so a row outside the laid-out area gives null. View
     * types of 10000 or more are treated as header or footer rows and skipped. A root without a
     * RecyclerView throws.
     */
    static View row(View root, int i) {
        layout(root);
        RecyclerView rv = list(root);
        for (int p = 0; p < rv.getChildCount(); p++) {
            View child = rv.getChildAt(p);
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
            if (vh.getItemViewType() < 10000 && rowIndex(rv, vh) == i) {
                return child;
            }
        }
        return null;
    }

    /**
     * Counts the data items before the holder's adapter position. Example: with adapter types
     * [10000, 0, 0, 10001], a holder at position 2 has one data item before it, so its index is 1.
     */
    private static int rowIndex(RecyclerView rv, RecyclerView.ViewHolder vh) {
        int data = 0;
        for (int p = 0; p < vh.getAdapterPosition(); p++) {
            if (rv.getAdapter().getItemViewType(p) < 10000) {
                data++;
            }
        }
        return data;
    }

    static List<String> rowTexts(View root) {
        List<String> names = new ArrayList<>();
        // Stops at the first index with no row, so it collects only contiguous laid-out rows. Each
        // row must contain a tv_title. row is called twice per index, and each call lays out
        // again.
        for (int i = 0; row(root, i) != null; i++) {
            names.add(text(row(root, i), R.id.tv_title));
        }
        return names;
    }
}
