/*
 * Tests the goods detail screen and the screens it launches: the spec sheet, the comment list, the
 * delete-or-report sheet and the chat. Every launch goes through a host activity: a UiHelp call or
 * a tap records an intent, next idles the main looper and takes it, and Robolectric builds the
 * target activity with it. Server state is read back through GoodsApi and MyDetailsApi by spu,
 * collected and thread, so the assertions check both the screen and what the server stored. Posted
 * texts end in System.nanoTime(), so each test matches only its own comments.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.StubServer;

/** Goods detail, specifications, collecting, goods comments, asking the seller. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        new DataHelperForUser().deleteAll();
    }

    @After
    public void tearDown() {
        // The main looper is idled first so work posted during the test runs before the users are
        // removed.
        shadowOf(Looper.getMainLooper()).idle();
        new DataHelperForUser().deleteAll();
    }

    // the detail page shows the goods, its company, SKU, comment count, pictures and recommendations
    @Test
    public void detailShowsTheGoods() {
        ShopDetailActivity detail = detail("g1");
        // Positions as the tests use them: 0 is the refresh header, 1 the goods and spec block, 2
        // the comment summary, 3 the pictures and 4 the recommendations.
        View top = row(detail, 1);
        assertEquals("武汉鑫达机电有限公司", text(top, R.id.tv_company_name));
        assertEquals("高效节能", text(top, R.id.tv_label));
        assertTrue(text(top, R.id.tv_shop_title).endsWith("YE3三相异步电机 2.2KW"));
        assertEquals("2.2KW 蓝色", text(top, R.id.tv_gui_title));
        assertEquals("全部评论" + spu("g1").get("commentNum").getAsInt(), text(row(detail, 2), R.id.tv_comment_total));
        // Two adapter items are subtracted from the picture list's count, so one picture is
        // expected for g1.
        assertEquals(1, ((RecyclerView) row(detail, 3).findViewById(R.id.rv_content)).getAdapter().getItemCount() - 2);
        assertTrue(((RecyclerView) row(detail, 4).findViewById(R.id.rv_content)).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_sold).getVisibility());

        // goods taken off sale: sold label, no spec row, no chat
        ShopDetailActivity off = detail("g3");
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_sold).getVisibility());
        assertFalse(off.findViewById(R.id.tv_chat).isEnabled());
        assertEquals(View.GONE, row(off, 1).findViewById(R.id.ll_guige).getVisibility());
    }

    // the bottom bar of a detail that did not load taps without effect
    @Test
    public void barOfADetailThatDidNotLoadDoesNothing() {
        signIn(newPhone());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id is unknown to the server, so the detail never loads and shows the not-found toast
        // instead.
        UiHelp.showShopDeDetailActivity(host, "no-such-goods");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, next(host)).setup().get();
        waitFor(() -> "商品不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is idled after each tap so work posted by one tap runs before the next.
        // Afterwards, no tap may start an activity or finish the page.
        for (int bar : new int[]{R.id.ll_collect, R.id.ll_message, R.id.ll_shop, R.id.tv_chat}) {
            detail.findViewById(bar).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    // the spec sheet picks a SKU the detail then shows, and its chat button asks the seller
    @Test
    public void pickedSpecificationShowsOnTheDetailAndGoesIntoTheChat() {
        signIn(newPhone());
        ShopDetailActivity detail = detail("g1");
        row(detail, 1).findViewById(R.id.ll_guige).performClick();
        GuiGeSelectActivity sheet = Robolectric.buildActivity(GuiGeSelectActivity.class, next(detail)).setup().get();
        // Row 2 of the sheet's list is picked, with row 0 being its refresh header. Both the sheet
        // and the still-open detail must then show that spec.
        row(sheet, 2).performClick();
        assertEquals("3KW 蓝色", ((TextView) sheet.findViewById(R.id.tv_guige)).getText().toString());
        assertEquals("3KW 蓝色", text(row(detail, 1), R.id.tv_gui_title));

        // saleNum is read before the chat button is tapped. The wait at the end expects the
        // server's value to rise above it.
        int want = spu("g1").get("saleNum").getAsInt();
        sheet.findViewById(R.id.tv_chat).performClick();
        ShopAttachment card = card(sheet);
        // The card title joins the goods name and the picked spec with no separator.
        assertEquals("YE3三相异步电机 2.2KW3KW 蓝色", card.getTitle());
        assertEquals("acc13800000001", card.getAccid());
        assertEquals("g1", card.getId());
        waitFor(() -> spu("g1").get("saleNum").getAsInt() > want);
    }

    // the star collects and uncollects (login first); the server's collection list follows
    @Test
    public void collectingFlipsTheStarAndTheCollectionList() {
        ShopDetailActivity detail = detail("g2");
        detail.findViewById(R.id.ll_collect).performClick();
        // Without a user, the star opens the login screen instead of collecting.
        assertEquals(LoginWithPhoneActivity.class.getName(), next(detail).getComponent().getClassName());

        signIn(newPhone());
        detail.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_shop_collect_yes, star(detail));
        // The raw collection body is searched for the quoted id, so an id that merely contains g2
        // would not match.
        assertTrue(collected().contains("\"g2\""));
        // shown again when the page is opened next
        assertEquals(R.drawable.ic_shop_collect_yes, star(detail("g2")));

        detail.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_shop_collect_not, star(detail));
        assertFalse(collected().contains("\"g2\""));
    }

    // comments are read and written (top level, reply, reply to a reply); the detail's count follows
    @Test
    public void commentsAreWrittenAndRepliedTo() {
        signIn(newPhone());
        ShopDetailActivity detail = detail("g7");
        detail.findViewById(R.id.ll_message).performClick();
        ShopCommentActivity comments = Robolectric.buildActivity(ShopCommentActivity.class, next(detail)).setup().get();
        settleList(comments);

        // a comment needs text
        type(comments, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        String text = "灯很亮 " + System.nanoTime();
        type(comments, text);
        waitFor(() -> commentRow(comments, text) != null);
        int count = spu("g7").get("commentNum").getAsInt();
        // The count the server reports after the post must appear in the detail page's comment
        // summary, which is still open.
        waitFor(() -> text(row(detail, 2), R.id.tv_comment_total).equals("全部评论" + count));

        // Tapping a comment row makes the next post a reply to it. The input's hint names the
        // comment's author.
        commentRow(comments, text).performClick();
        String name = text(commentRow(comments, text), R.id.tv_name);
        assertEquals("回复" + name + ":", ((TextView) comments.findViewById(R.id.et_comment)).getHint().toString());
        type(comments, "回复一");
        // Replies appear in the comment's nested list, where position 1 is the newest.
        waitFor(() -> reply(comments, text, 1) != null && text(reply(comments, text, 1), R.id.tv_comment).equals("回复 @ " + name + ":回复一"));

        reply(comments, text, 1).performClick();
        type(comments, "回复二");
        waitFor(() -> reply(comments, text, 2) != null);
        // After the second reply, position 1 holds it, so the newest comes first. The text is
        // addressed to the same author name.
        assertEquals("回复 @ " + name + ":回复二", text(reply(comments, text, 1), R.id.tv_comment));
        // the second reply answers the first one, and the count on the detail follows
        JsonObject thread = thread("g7", text);
        JsonArray replies = thread.getAsJsonArray("microCommentFather");
        // In the server's thread, the entry at index 1 points through microCommentFather to the id
        // that index 0 holds as microCommentSon.
        assertEquals(replies.get(1).getAsJsonObject().getAsJsonObject("microCommentFather").get("id").getAsString(),
                replies.get(0).getAsJsonObject().getAsJsonObject("microCommentSon").get("id").getAsString());
        // Both replies count toward the detail's total, giving the count plus 2.
        assertEquals("全部评论" + (count + 2), text(row(detail, 2), R.id.tv_comment_total));

        // after a post the input is back to commenting on the goods
        type(comments, "再评一条");
        // The next post must again appear as a top-level comment row.
        waitFor(() -> commentRow(comments, "再评一条") != null);
    }

    // comment likes: the thumb and count follow, and the server keeps the like
    @Test
    public void likingACommentTogglesItsCount() {
        signIn(newPhone());
        String text = "点赞测试 " + System.nanoTime();
        // Posted through the API, so the comment exists before the list opens. Its id is later
        // compared with the server's thread.
        String id = post("g8", text);
        ShopCommentActivity comments = comments("g8");
        waitFor(() -> commentRow(comments, text) != null);

        commentRow(comments, text).findViewById(R.id.iv_zan).performClick();
        waitFor(() -> "1".equals(text(commentRow(comments, text), R.id.tv_zan_number)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        JsonObject top = thread("g8", text).getAsJsonObject("microCommentGrandpa");
        assertEquals(id, top.get("id").getAsString());
        assertEquals(1, top.get("thumbup").getAsInt());
        // The server must record one like and status "1" on the top comment.
        assertEquals("1", top.get("status").getAsString());

        commentRow(comments, text).findViewById(R.id.iv_zan).performClick();
        waitFor(() -> "0".equals(text(commentRow(comments, text), R.id.tv_zan_number)));
        assertEquals(0, thread("g8", text).getAsJsonObject("microCommentGrandpa").get("thumbup").getAsInt());
    }

    // a long press deletes one's own comment (it leaves the list and the server) or reports another's
    @Test
    public void ownCommentIsDeletedAndAnothersReported() {
        signIn(newPhone());
        String text = "删除测试 " + System.nanoTime();
        post("g5", text);
        ShopCommentActivity comments = comments("g5");
        waitFor(() -> commentRow(comments, text) != null);

        // A long press on one's own comment opens the sheet, labelled 删除.
        commentRow(comments, text).performLongClick();
        ShopCommentDeleteActivity sheet = Robolectric.buildActivity(ShopCommentDeleteActivity.class, next(comments)).setup().get();
        assertEquals("删除", ((TextView) sheet.findViewById(R.id.tv_comment)).getText().toString());
        sheet.findViewById(R.id.tv_comment).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isFinishing());
        assertNull(commentRow(comments, text));
        // After deletion, the comment must be gone both from the list and from the server's first
        // 100 comments.
        assertNull(thread("g5", text));

        // the seeded comment on g1 is another user's: reporting sends nothing and keeps it
        ShopCommentActivity others = comments("g1");
        waitFor(() -> commentRow(others, "电机很好用，发货快。") != null);
        commentRow(others, "电机很好用，发货快。").performLongClick();
        ShopCommentDeleteActivity report = Robolectric.buildActivity(ShopCommentDeleteActivity.class, next(others)).setup().get();
        assertEquals("举报", ((TextView) report.findViewById(R.id.tv_comment)).getText().toString());
        report.findViewById(R.id.tv_comment).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Reporting must leave the other user's seeded comment on the server.
        assertNotNull(thread("g1", "电机很好用，发货快。"));
    }

    // "我想要" opens the chat with a goods card (login first; not with oneself)
    @Test
    public void wantOpensTheChatWithTheSeller() {
        ShopDetailActivity detail = detail("g4");
        detail.findViewById(R.id.tv_chat).performClick();
        assertEquals(LoginWithPhoneActivity.class.getName(), next(detail).getComponent().getClassName());

        signIn(newPhone());
        int want = spu("g4").get("saleNum").getAsInt();
        detail.findViewById(R.id.tv_chat).performClick();
        ShopAttachment card = card(detail);
        // The chat card's title is the goods name plus the spec currently shown on the detail.
        assertEquals("锂电手电钻 21V" + text(row(detail, 1), R.id.tv_gui_title), card.getTitle());
        assertEquals("acc13800000002", card.getAccid());
        assertEquals("g4", card.getId());
        // One chat start must raise the server's saleNum by exactly 1.
        waitFor(() -> spu("g4").get("saleNum").getAsInt() == want + 1);

        // Signing in as the account that sells g4 makes the same tap refuse the chat with a toast
        // and start nothing.
        signIn("13800000002");
        detail.findViewById(R.id.tv_chat).performClick();
        assertEquals("自己不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    // ---- helpers ----

    private static ShopDetailActivity detail(String spuId) {
        // The detail is returned only after row 4, the recommendations, has been laid out, so
        // every earlier row is ready.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showShopDeDetailActivity(host, spuId);
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, next(host)).setup().get();
        waitFor(() -> row(detail, 4) != null);
        return detail;
    }

    private static ShopCommentActivity comments(String spuId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showShopCommentActivity(host, spuId, false);
        ShopCommentActivity comments = Robolectric.buildActivity(ShopCommentActivity.class, next(host)).setup().get();
        settleList(comments);
        return comments;
    }

    private static void settleList(ShopCommentActivity comments) {
        // The list has settled when it either shows the empty view or has a laid-out row 1.
        waitFor(() -> comments.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE || row(comments, 1) != null);
    }

    private static void type(ShopCommentActivity comments, String text) {
        // The looper is idled first so work posted by the previous tap has run before the text is
        // set and submit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) comments.findViewById(R.id.et_comment)).setText(text);
        comments.findViewById(R.id.tv_submit).performClick();
    }

    private static Intent next(Activity activity) {
        // Idles so a start posted by the last action is recorded. It then consumes the next
        // started intent and fails if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static ShopAttachment card(Activity activity) {
        Intent chat = next(activity);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat activity is also set up with the intent, so it must accept the extras. The
        // goods card is read from the "shop" extra.
        Robolectric.buildActivity(P2PMessageActivity.class, chat).setup();
        return (ShopAttachment) chat.getSerializableExtra("shop");
    }

    private static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // A height of 8000 pixels lets the long detail and comment lists lay out all the rows the
        // tests look up.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 8000);
    }

    /** The row at a list position of the screen's list (0 is the list's refresh header). */
    private static View row(Activity activity, int position) {
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // findViewByPosition returns null for a position that is not laid out. Callers poll on
        // that.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View commentRow(Activity activity, String text) {
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Only direct children of the list are checked, and a row matches when its tv_comment text
        // equals the given text exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_comment);
            if (content != null && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The reply at a list position (1 = newest) under the comment with this text. */
    private static View reply(Activity activity, String text, int position) {
        // The comment must already be on screen, or row is null and the lookup throws. A laid-out
        // position without tv_comment counts as no reply.
        View row = commentRow(activity, text);
        RecyclerView replies = row.findViewById(R.id.rv_content);
        layout(activity);
        View reply = replies.getLayoutManager().findViewByPosition(position);
        return reply == null || reply.findViewById(R.id.tv_comment) == null ? null : reply;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int star(ShopDetailActivity detail) {
        // Returns the resource id the star's drawable was created from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static JsonObject spu(String spuId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("spuId", spuId);
        params.put("model", "Android");
        String body = call(l -> GoodsApi.goodsDetails(l, params));
        // Returns data.goods.spu from the goods details response, which holds commentNum and
        // saleNum.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("goods").getAsJsonObject("spu");
    }

    private static String collected() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 20);
        // The first 20 entries of the signed-in user's collection, as a raw body.
        return call(l -> MyDetailsApi.myCollection(l, params));
    }

    private static String post(String spuId, String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", text);
        params.put("spuId", spuId);
        // An empty parentId posts a top-level comment. The new comment's id is read from data.id.
        params.put("parentId", "");
        String body = call(l -> GoodsApi.saveSpuComment(l, params));
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** The server's thread of the top comment with this text, or null. */
    private static JsonObject thread(String spuId, String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("spuId", spuId);
        params.put("page", 1);
        params.put("pageSize", 100);
        String body = call(l -> GoodsApi.spuComment(l, params));
        // Searches the first 100 comment threads only, and matches on the content of the top
        // comment, microCommentGrandpa.
        for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
            if (text.equals(e.getAsJsonObject().getAsJsonObject("microCommentGrandpa").get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
