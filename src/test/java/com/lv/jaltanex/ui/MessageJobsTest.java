/*
 * Checks the messages tab and the screens it opens: notices, daily recommendations and replies to
 * my posts and comments. Tests create their data through the API helpers against the stub server.
 * They build HomeActivity on the messages tab and click through rows. The helpers here find shown
 * text and its list row, check which screen was started and then build it, and sign a user in to
 * IM. Several of them idle the main looper first, because clicks and list binding only take effect
 * once it has run.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.api.MessageApi;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.MessageFragment;
import com.lv.jaltanex.service.ImLoginService;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The messages tab, notification, daily and interaction messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void signedOut() {
        // Each test needs the stub server running before any API call or screen.
        StubServer.start();
        new DataHelperForUser().deleteAll();
    }

    // the stored user outlives the test; the next test's app would sign it in to IM at start
    @After
    public void signOut() {
        new DataHelperForUser().deleteAll();
    }

    // signed out the tab asks to log in; signed in it counts the new replies and opens them
    @Test
    public void messageTabAsksToLogInThenCountsNewInteractions() {
        HomeActivity home = home(3);
        View tab = tab(home, MessageFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_login).getVisibility());
        // Each signed-out entry must start the login screen; started() consumes one intent per
        // call, so they are checked in click order.
        for (int id : new int[]{R.id.iv_login, R.id.rl_notification_message, R.id.rl_hudong_message}) {
            click(tab.findViewById(id));
            started(home, LoginWithPhoneActivity.class);
        }

        String[] ids = twoRepliesTo(newPhone());
        // Posts the login of the user twoRepliesTo left signed in; the test then waits for the tab
        // to show the two unread replies.
        UserUtil.postUserLogin(UserUtil.getUser());
        waitFor(() -> "2条新的互动消息".equals(text(tab, R.id.tv_hudong)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_unlogin).getVisibility());
        click(tab.findViewById(R.id.rl_hudong_message));
        started(home, HudongMessageActivity.class);
        // started() only checks the intent without building the screen, so the replies are still
        // unread and the server still counts 2.
        assertEquals(2, interactive());
    }

    // the notices, newest first; a text notice opens the profile, a picture notice the cooperation page
    @Test
    public void notificationsOpenProfileOrCooperation() {
        String phone = newPhone();
        signIn(phone);
        HomeActivity home = home(3);
        click(tab(home, MessageFragment.class).getView().findViewById(R.id.rl_notification_message));
        // Builds the screen the click started, from that same intent.
        NotificationMessageActivity notices = open(home, NotificationMessageActivity.class);
        waitFor(() -> find(notices, "完善个人信息，让更多商家认识你") != null);

        clickRow(find(notices, "欢迎加入"));
        assertEquals(phone, started(notices, PerfectUserInfoActivity.class).getStringExtra("phone"));
        clickRow(find(notices, "全国招商火热进行中"));
        assertEquals(2, started(notices, CompanyConnectActivity.class).getIntExtra("type", 0));
    }

    // daily recommendations open the goods or the company; the gear opens their push setting
    @Test
    public void dailyRecommendationsOpenGoodsOrCompany() {
        HomeActivity home = home(3);
        click(tab(home, MessageFragment.class).getView().findViewById(R.id.rl_everday_message));
        EverdayMessageActivity daily = open(home, EverdayMessageActivity.class);
        // Fetches the same recommendations directly so the test knows which names and ids the
        // screen should show.
        JsonArray rows = data(call(l -> MessageApi.recommendedDaily(l, new HashMap<>()))).getAsJsonArray();
        waitFor(() -> find(daily, rows.get(0).getAsJsonObject().get("name").getAsString()) != null);

        JsonObject goods = null;
        JsonObject company = null;
        // Keeps the first row with an empty cpyId as the goods case and the first row with one as
        // the company case.
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("cpyId").getAsString().isEmpty()) {
                goods = goods == null ? o : goods;
            } else {
                company = company == null ? o : company;
            }
        }
        clickRow(find(daily, goods.get("name").getAsString()));
        assertEquals(goods.get("spuId").getAsString(), started(daily, ShopDetailActivity.class).getStringExtra("spuId"));
        clickRow(find(daily, company.get("name").getAsString()));
        assertEquals(company.get("cpyId").getAsString(), started(daily, CompanyInfoActivity.class).getStringExtra("id"));
        click(daily.findViewById(R.id.iv_message_setting));
        assertEquals(2, started(daily, SettingMessageActivity.class).getIntExtra("type", 0));
    }

    // a reply to my post and one to my comment; 查看 opens the post or my comment's thread, and they are read
    @Test
    public void interactionsOpenThePostOrTheComment() {
        String[] ids = twoRepliesTo(newPhone());
        HomeActivity home = home(3);
        click(tab(home, MessageFragment.class).getView().findViewById(R.id.rl_hudong_message));
        HudongMessageActivity replies = open(home, HudongMessageActivity.class);
        waitFor(() -> find(replies, "回复我:同意") != null);
        // Each reply row's detail shows what was replied to: the reply to my comment shows the
        // comment's text, and the reply to the post shows the post's title.
        assertEquals("我的看法", text(row(find(replies, "回复我:同意")), R.id.tv_detail));
        assertEquals("新品求推荐", text(row(find(replies, "回复我:好帖")), R.id.tv_detail));

        clickRow(find(replies, "回复我:好帖"));
        SelectCommentActivity menu = open(replies, SelectCommentActivity.class);
        click(menu.findViewById(R.id.ll_see_comment));
        // ids[0] is the post id from twoRepliesTo, so the post reply opens the article.
        assertEquals(ids[0], started(menu, ArticleDetailActivity.class).getStringExtra("ID"));
        clickRow(find(replies, "回复我:同意"));
        menu = open(replies, SelectCommentActivity.class);
        click(menu.findViewById(R.id.ll_see_comment));
        // ids[1] is my comment's id, so the comment reply opens that comment's thread.
        assertEquals(ids[1], started(menu, CommentDetailActivity.class).getStringExtra("ID"));
        // After both were opened the server counts none unread.
        assertEquals(0, interactive());
    }

    // ---- helpers (also used by ChatJobsTest and PushJobsTest) ----

    /** phone posts and comments on a seed post, a new user replies to both; phone is left signed in. */
    private static String[] twoRepliesTo(String phone) {
        // The first user posts, then comments on the seed post "p1"; the second user replies to
        // both; the first user is signed in again last.
        signIn(phone);
        HashMap<String, Object> post = new HashMap<>();
        post.put("caid", 101);
        post.put("title", "新品求推荐");
        post.put("context", "想找节能电机");
        String postId = data(call(l -> CircleApi.releaseCircle(l, post))).getAsJsonObject().get("id").getAsString();
        String commentId = comment("p1", "我的看法");
        signIn(newPhone());
        comment(postId, "好帖");
        comment(commentId, "同意");
        signIn(phone);
        return new String[]{postId, commentId};
    }

    /**
     * Returns the id of the new comment from the answer's data object.
     */
    private static String comment(String on, String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("publishId", on);
        params.put("context", text);
        return data(call(l -> CircleApi.saveComment(l, params))).getAsJsonObject().get("id").getAsString();
    }

    private static int interactive() {
        return data(call(l -> CircleApi.interactive(l, new HashMap<>()))).getAsJsonObject().get("count").getAsInt();
    }

    /**
     * Returns the data member as is; callers choose whether it is an object or an array.
     */
    static JsonElement data(String body) {
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    static HomeActivity home(int tab) {
        return homeController(tab).get();
    }

    static ActivityController<HomeActivity> homeController(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TabId", tab);
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached when it returns.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /**
     * Returns the first attached fragment of the given type; failing to find one is a test failure
     * rather than null.
     */
    static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen the given one started last, checking which it is. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // Idling first lets a start posted by a click run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown text view holding text, after laying the screen out on a tall phone. */
    static TextView find(Activity activity, String text) {
        return find(layout(activity), text);
    }

    static View layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The tall, exact height lets a RecyclerView lay out more rows than a normal screen would.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        return decor;
    }

    private static TextView find(View view, String text) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first matching text wins when two views hold the same
        // text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row holding the view. */
    static View row(View view) {
        // Climbs until the direct child of the RecyclerView, which is the row item view that takes
        // the click.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void clickRow(View view) {
        click(row(view));
    }

    /** A tap; ButterKnife takes the next one only after the looper has run. */
    static void click(View view) {
        view.performClick();
        // Idling after the click runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the stored user in to IM as the login screens do, running the service the app starts. */
    static void imLogin(User user) {
        UserUtil.postUserLogin(user);
        // postUserLogin is expected to have started ImLoginService; that is checked before the
        // service is run by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImLoginService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(ImLoginService.class, service).create().startCommand(0, 1);
        // Each poll runs the main looper for 200 ms of simulated time so IM callbacks can arrive,
        // until the client reports it is logged in.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return NIMClient.getStatus() == StatusCode.LOGINED;
        });
    }
}
