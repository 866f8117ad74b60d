package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.MeFragment;
import com.lv.jaltanex.utils.UiHelp;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The Me tab, browsing history, follows, fans and collected goods. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @After
    public void signOut() {
        new DataHelperForUser().deleteAll();
    }

    // the Me tab shows my name, counters and the goods grid once; its rows open their screens
    @Test
    public void meTabShowsProfileCountersAndGoods() throws Exception {
        String me = newPhone();
        signIn(me);
        signIn(newPhone());
        call(l -> MyDetailsApi.saveFocusCpy(l, map("phone", me)));
        signIn(me);
        call(l -> OauthApi.register(l, map("nickName", "老周" + me.substring(7), "phone", me)));
        call(l -> MyDetailsApi.goodsCollection(l, map("spuId", "g1")));
        call(l -> MyDetailsApi.saveFocusCpy(l, map("phone", "13800000002")));
        call(l -> GoodsApi.goodsDetails(l, map("spuId", "g2")));
        JsonArray goods = JsonParser.parseString(call(l -> MyDetailsApi.myFindAll(l, map("page", 1, "pageSize", 20))))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("spuList");

        HomeActivity home = meTab();
        waitFor(() -> ("老周" + me.substring(7)).equals(text(home, R.id.tv_title)));
        assertEquals("老周" + me.substring(7), new DataHelperForUser().getUser().getNickName());
        assertEquals("1", text(home, R.id.tv_browser_number));
        assertEquals("1", text(home, R.id.tv_attention_number));
        assertEquals("1", text(home, R.id.tv_fans_number));
        assertEquals("1", text(home, R.id.tv_collect_number));
        RecyclerView grid = view(home, R.id.rv_content);
        assertEquals(goods.size() + 3, grid.getAdapter().getItemCount());

        grid.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(goods.get(0).getAsJsonObject().get("id").getAsString(), started(home, ShopDetailActivity.class).getStringExtra("spuId"));
        click(home, R.id.ll_my_browse);
        started(home, MyBrowserActivity.class);
        click(home, R.id.ll_my_attention);
        started(home, MyAttentionActivity.class);
        click(home, R.id.ll_my_fans);
        started(home, MyFansActivity.class);
        click(home, R.id.ll_my_collect);
        started(home, MyCollectActivity.class);
        click(home, R.id.rl_changjian_wenti);
        started(home, QuestionActivity.class);
        click(home, R.id.rl_my_dainpu);
        assertEquals(2, started(home, CompanyConnectActivity.class).getIntExtra("type", 0));
        click(home, R.id.rl_my_huoquan);
        started(home, MyCircleActivity.class);
        click(home, R.id.ci_face);
        assertEquals(me, started(home, PersonalCenterActivity.class).getStringExtra("phone"));
        click(home, R.id.iv_setting_small);
        assertNull(started(home, SettingActivity.class).getExtras());
    }

    // rule: signed out, the Me tab shows the sign-up placeholder and every entry asks to log in
    @Test
    public void signedOutMeAsksToLogIn() {
        new DataHelperForUser().deleteAll();
        HomeActivity home = meTab();
        waitFor(() -> "注册/登录".equals(text(home, R.id.tv_title)));
        assertEquals("0", text(home, R.id.tv_collect_number));
        for (int id : new int[]{R.id.tv_title, R.id.ll_my_browse, R.id.ll_my_attention, R.id.ll_my_fans, R.id.ll_my_collect,
                R.id.rl_my_dainpu, R.id.rl_my_huoquan, R.id.ci_face, R.id.iv_setting_small, R.id.iv_setting}) {
            click(home, id);
            started(home, LoginWithPhoneActivity.class);
        }
    }

    // history grouped by day; edit, select, delete; a cleared history stays cleared
    @Test
    public void historyDeletesSelectedRowsAndStaysCleared() throws Exception {
        signIn(newPhone());
        call(l -> GoodsApi.goodsDetails(l, map("spuId", "g4")));
        call(l -> GoodsApi.goodsDetails(l, map("spuId", "g5")));
        MyBrowserActivity history = UiTestSupport.open(MyBrowserActivity.class, UiHelp::showMyBrowserActivity);
        waitFor(() -> UiTestSupport.findText(history, "角磨机 850W") != null);
        assertEquals(1, count(history, java.time.LocalDate.now().toString()));

        tap(history.findViewById(R.id.tv_edit));
        assertEquals("完成", text(history, R.id.tv_edit));
        UiTestSupport.clickRow(UiTestSupport.findText(history, "角磨机 850W"));
        tap(history.findViewById(R.id.tv_delete));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UiTestSupport.findText(history, "角磨机 850W"));
        assertEquals(1, data(call(l -> MyDetailsApi.history(l, map("page", 1, "pageSize", 20)))).size());

        tap(history.findViewById(R.id.ll_all_delete));
        tap(history.findViewById(R.id.tv_delete));
        waitFor(() -> history.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        MyBrowserActivity again = UiTestSupport.open(MyBrowserActivity.class, UiHelp::showMyBrowserActivity);
        waitFor(() -> again.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, data(call(l -> MyDetailsApi.history(l, map("page", 1, "pageSize", 20)))).size());
    }

    // persons and companies I follow; a row opens its page, its button unfollows
    @Test
    public void followsListOpensAndUnfollows() throws Exception {
        String person = newPhone();
        signIn(person);
        call(l -> OauthApi.register(l, map("nickName", "被关注" + person.substring(7), "phone", person)));
        signIn(newPhone());
        call(l -> MyDetailsApi.saveFocusCpy(l, map("phone", person)));
        call(l -> MyDetailsApi.saveFocusCpy(l, map("phone", "13800000004")));
        MyAttentionActivity follows = UiTestSupport.open(MyAttentionActivity.class, UiHelp::showMyAttentionActivity);
        waitFor(() -> UiTestSupport.findText(follows, "泉州安达消防器材") != null);

        UiTestSupport.clickRow(UiTestSupport.findText(follows, "被关注" + person.substring(7)));
        assertEquals(person, started(follows, PersonalCenterActivity.class).getStringExtra("phone"));
        UiTestSupport.clickRow(UiTestSupport.findText(follows, "泉州安达消防器材"));
        assertEquals("13800000004", started(follows, CompanyInfoActivity.class).getStringExtra("id"));

        View company = row(UiTestSupport.findText(follows, "泉州安达消防器材"));
        assertEquals("已关注", ((TextView) company.findViewById(R.id.tv_attention)).getText().toString());
        company.findViewById(R.id.ll_shop_attention).performClick();
        waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", ((TextView) row(UiTestSupport.findText(follows, "泉州安达消防器材")).findViewById(R.id.tv_attention)).getText().toString());
        assertEquals(1, data(call(l -> MyDetailsApi.myFoucs(l, map("page", 1, "pageSize", 20)))).size());
    }

    // my fans; following one back marks the row and the server keeps the follow
    @Test
    public void fansListFollowsBack() throws Exception {
        String me = newPhone();
        signIn(me);
        String fan = newPhone();
        signIn(fan);
        call(l -> OauthApi.register(l, map("nickName", "粉丝" + fan.substring(7), "phone", fan)));
        call(l -> MyDetailsApi.saveFocusCpy(l, map("phone", me)));
        signIn(me);
        MyFansActivity fans = UiTestSupport.open(MyFansActivity.class, UiHelp::showMyFansActivity);
        waitFor(() -> UiTestSupport.findText(fans, "粉丝" + fan.substring(7)) != null);
        View row = row(UiTestSupport.findText(fans, "粉丝" + fan.substring(7)));
        assertEquals("关注", ((TextView) row.findViewById(R.id.tv_attention)).getText().toString());

        row.findViewById(R.id.ll_shop_attention).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", ((TextView) row(UiTestSupport.findText(fans, "粉丝" + fan.substring(7))).findViewById(R.id.tv_attention)).getText().toString());
        assertEquals(fan, data(call(l -> MyDetailsApi.myFoucs(l, map("page", 1, "pageSize", 20)))).get(0).getAsJsonObject().get("phone").getAsString());
        UiTestSupport.clickRow(UiTestSupport.findText(fans, "粉丝" + fan.substring(7)));
        assertEquals(fan, started(fans, PersonalCenterActivity.class).getStringExtra("phone"));
    }

    // collected goods; a row opens the goods, its button uncollects on the server
    @Test
    public void collectedGoodsOpenAndUncollect() throws Exception {
        signIn(newPhone());
        call(l -> MyDetailsApi.goodsCollection(l, map("spuId", "g7")));
        MyCollectActivity collect = UiTestSupport.open(MyCollectActivity.class, UiHelp::showMyCollectActivity);
        waitFor(() -> UiTestSupport.findText(collect, "LED工矿灯 150W") != null);
        UiTestSupport.clickRow(UiTestSupport.findText(collect, "LED工矿灯 150W"));
        assertEquals("g7", started(collect, ShopDetailActivity.class).getStringExtra("spuId"));

        View row = row(UiTestSupport.findText(collect, "LED工矿灯 150W"));
        assertEquals("取消收藏", ((TextView) row.findViewById(R.id.tv_collect)).getText().toString());
        row.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "添加收藏".equals(((TextView) row.findViewById(R.id.tv_collect)).getText().toString()));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data(call(l -> MyDetailsApi.myCollection(l, map("page", 1, "pageSize", 20)))).size());
    }

    // ---- helpers ----

    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static JsonArray data(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data");
    }

    /** Home on the Me tab, as the tab bar opens it. */
    static HomeActivity meTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TabId", 4);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** A view of the Me tab, after laying the screen out. */
    static <V extends View> V view(HomeActivity home, int id) {
        UiTestSupport.findText(home, "\u0000");
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no Me tab");
    }

    static String text(Activity activity, int id) {
        View v = activity instanceof HomeActivity ? view((HomeActivity) activity, id) : activity.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void click(HomeActivity home, int id) {
        view(home, id).performClick();
    }

    /** The screen the activity started last, checked to be the given one. */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap once the previous one's debounce (ButterKnife's, shared by all views) has ended. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static int count(Activity activity, String text) {
        UiTestSupport.findText(activity, "\u0000");
        RecyclerView list = activity.findViewById(R.id.rv_content);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.tv_date);
            if (date != null && date.isShown() && text.equals(date.getText().toString())) {
                n++;
            }
        }
        return n;
    }
}
