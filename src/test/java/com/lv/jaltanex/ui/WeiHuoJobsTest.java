/*
 * Exercises a company's wei-huo posts against StubServer: publishing, listing, deleting, likes,
 * forwards, comments and replies, plus the rule that only authors delete. Tests seed data through
 * GoodsApi calls made with JobTestSupport.call, signed in as SHOP or as a fresh phone. They then
 * open screens through UiHelp, tap views and use waitFor until a list shows or drops the expected
 * row. Server state is checked by re-reading posts and comments through the same API. Every opened
 * activity is recorded in opened and destroyed in reverse order, and the user table is cleared
 * before and after each test, so whoever signIn last used is the acting user.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.CompanyJobsTest.data;
import static com.lv.jaltanex.ui.CompanyJobsTest.find;
import static com.lv.jaltanex.ui.CompanyJobsTest.frag;
import static com.lv.jaltanex.ui.CompanyJobsTest.list;
import static com.lv.jaltanex.ui.CompanyJobsTest.params;
import static com.lv.jaltanex.ui.CompanyJobsTest.row;
import static com.lv.jaltanex.ui.CompanyJobsTest.started;
import static com.lv.jaltanex.ui.CompanyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaltanex.common.permission.PermissionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.fragment.CompanyInfoCircleFragment;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/** A company's wei-huo posts, publishing, deleting, likes, forwards, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class WeiHuoJobsTest {

    /**
     * The shop's phone serves as the publishing account, the cpyid for listing posts and the id
     * for opening the company page.
     */
    private static final String SHOP = "13800000004";
    /**
     * CompanyJobsTest.open appends each controller it builds, and tearDown releases them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // Clearing stored users starts each test signed out.
        new DataHelperForUser().deleteAll();
        CompanyJobsTest.clicksOn();
    }

    @After
    public void tearDown() {
        // Reversing destroys screens opened from others before the screens that opened them.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        new DataHelperForUser().deleteAll();
    }

    // the company page's 微货圈 tab lists the company's posts as the server has them; liking asks a visitor to log in
    @Test
    public void circleTabListsCompanyPosts() {
        String text = publish("微货 " + System.nanoTime());
        // publish leaves SHOP signed in, so clearing users makes the page viewed by a signed-out
        // visitor, which is why the like tap below leads to login.
        new DataHelperForUser().deleteAll();
        View circle = circleTab();
        waitFor(() -> rowWith(circle, text) != null);
        assertEquals("0", text(rowWith(circle, text), R.id.tv_zan_number));
        int shown = 0;
        // Counts rows until row returns null.
        while (row(circle, shown) != null) {
            shown++;
        }
        // The tab shows at most 20 posts, so 27 posts on the server give 20 rows and 3 posts give
        // 3.
        assertEquals(Math.min(20, posts().size()), shown);
        rowWith(circle, text).findViewById(R.id.iv_zan).performClick();
        assertEquals(LoginWithPhoneActivity.class.getName(), started((Activity) circle.getContext()));
    }

    // the owner publishes text with a picture from the own wei-huo page; the page shows it
    @Test
    public void ownerPublishesPostWithPicture() throws IOException {
        signIn(SHOP);
        CompanyWeiHuoActivity mine = open(null, h -> UiHelp.showShopWeiHuoActivity(h, SHOP, "泉州安达消防器材"));
        ((View) ReflectionHelpers.getField(mine, "llPublic")).performClick();
        // Passing null opens the activity that mine started instead of calling UiHelp from a new
        // host.
        PostWeiCircleActivity post = open(mine, null);
        String text = "微货 " + System.nanoTime();
        ((TextView) post.findViewById(R.id.et_content)).setText(text);
        post.findViewById(R.id.iv_take_photos).performClick();
        // The picture tap first starts the permission screen for a result, and its request code is
        // needed to report the grant.
        ShadowActivity.IntentForResult ask = forResult(post, PermissionActivity.class.getName());
        // the permission screen answers "granted" (its own join is tested with BaseCommonActivity)
        post.onPermissionsGranted(ask.requestCode, java.util.Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Only after the grant does the screen start the picture selector with CHOOSE_REQUEST.
        ShadowActivity.IntentForResult picker = forResult(post, "com.luck.picture.lib.PictureSelectorActivity");
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        File picture = File.createTempFile("wei", ".png");
        // A few bytes are written so the picked file exists and is not empty.
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The path and the compressed path both point at the temp file, so either one the screen
        // reads exists.
        media.setCompressPath(picture.getPath());
        media.setCompressed(true);
        // Delivers the selector's result as if the user had picked this one picture.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Runs work the result posted to the main looper before posting.
        shadowOf(Looper.getMainLooper()).idle();
        post.findViewById(R.id.tv_post).performClick();
        waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = postWith(text);
        // The saved medias value is an http URL, so the upload replaced the local path.
        assertTrue(saved.get("medias").getAsString().startsWith("http"));
        View list = mine.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(list, text) != null);
    }

    // a post needs text or pictures
    @Test
    public void emptyPostIsRefused() {
        signIn(SHOP);
        PostWeiCircleActivity post = open(null, UiHelp::showPostWeiCircleActivity);
        ((TextView) post.findViewById(R.id.et_content)).setText("   ");
        post.findViewById(R.id.tv_post).performClick();
        assertEquals("内容和图片必须上传一项", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    // in delete mode the owner removes the chosen post (the second row here), after confirming
    @Test
    public void ownerDeletesChosenPost() {
        String older = publish("older " + System.nanoTime());
        String newer = publish("newer " + System.nanoTime());
        CompanyWeiHuoActivity mine = open(null, h -> UiHelp.showShopWeiHuoActivity(h, SHOP, "泉州安达消防器材"));
        View list = mine.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(list, older) != null);
        // The list shows newest first, so the later post is row 0 and the earlier post is row 1.
        assertNotNull(find(row(list, 0), newer));
        assertNotNull(find(row(list, 1), older));
        ((View) ReflectionHelpers.getField(mine, "llDelete")).performClick();
        // Delete mode shows a delete control per row; the confirm dialog's right button carries
        // out the delete.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(rowWith(list, older));
        assertNotNull(rowWith(list, newer));
        // The post is gone on the server too, and the other post is kept.
        assertNull(postWith(older));
        assertNotNull(postWith(newer));
    }

    // only the owner deletes a post, only the author a comment
    @Test
    public void onlyAuthorsDelete() {
        String text = publish("微货 " + System.nanoTime());
        String id = postWith(text).get("id").getAsString();
        // The comment is made while publish's SHOP sign-in is still active, so the shop owns both
        // the post and the comment.
        String commentId = comment(id, "店主的评论");
        // A fresh phone is neither owner nor author, so both deletes must come back through
        // onError.
        signIn(newPhone());
        HashMap<String, Object> p = params("publishId", id);
        assertEquals("只能删除自己的动态", failure(l -> GoodsApi.deleteMicroPublish(l, p)));
        assertNotNull(postWith(text));
        // Reuses p, so publishId stays set next to the new commentId.
        p.put("commentId", commentId);
        assertEquals("只能删除自己的评论", failure(l -> GoodsApi.DeleteMicroComment(l, p)));
        assertEquals(1, comments(postWith(text), null).getAsJsonArray().size());
    }

    // a signed-in visitor likes and unlikes a post on the company page
    @Test
    public void likeAndUnlikePost() {
        String text = publish("微货 " + System.nanoTime());
        // A signed-in visitor makes the like reach the server instead of opening login.
        signIn(newPhone());
        View circle = circleTab();
        waitFor(() -> rowWith(circle, text) != null);
        rowWith(circle, text).findViewById(R.id.iv_zan).performClick();
        waitFor(() -> "1".equals(text(rowWith(circle, text), R.id.tv_zan_number)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, postWith(text).get("thumbup").getAsInt());
        // The post read back after liking has status "1".
        assertEquals("1", postWith(text).get("status").getAsString());
        // A second tap undoes the like: the count returns to 0 with the unlike toast.
        rowWith(circle, text).findViewById(R.id.iv_zan).performClick();
        waitFor(() -> "0".equals(text(rowWith(circle, text), R.id.tv_zan_number)));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(0, postWith(text).get("thumbup").getAsInt());
    }

    // sharing counts a forward and opens the share sheet with the company's link
    @Test
    public void sharePostCountsForward() {
        String text = publish("微货 " + System.nanoTime());
        // The page is viewed signed out; sharing still counts a forward.
        new DataHelperForUser().deleteAll();
        View circle = circleTab();
        waitFor(() -> rowWith(circle, text) != null);
        rowWith(circle, text).findViewById(R.id.iv_share).performClick();
        waitFor(() -> "1".equals(text(rowWith(circle, text), R.id.tv_share_number)));
        Intent share = shadowOf((Activity) circle.getContext()).getNextStartedActivity();
        assertEquals(ShareSelectActivity.class.getName(), share.getComponent().getClassName());
        ShareInfoEntity info = (ShareInfoEntity) share.getSerializableExtra("shareInfo");
        // The share URL ends with SYY_SCHAT_ followed by the shop phone as encoded by
        // DesUtil.encode.
        assertTrue(info.getUrl().endsWith("SYY_SCHAT_" + DesUtil.encode(SHOP)));
        assertEquals(1, postWith(text).get("forwarding").getAsInt());
    }

    // a visitor comments from the post's comment icon; the post's comment count follows
    @Test
    public void commentOnPostUpdatesItsCount() {
        String text = publish("微货 " + System.nanoTime());
        signIn(newPhone());
        View circle = circleTab();
        waitFor(() -> rowWith(circle, text) != null);
        Activity page = (Activity) circle.getContext();
        rowWith(circle, text).findViewById(R.id.iv_comment).performClick();
        // The comment icon started WeiCommentActivity from the company page.
        WeiCommentActivity comments = open(page, null);
        String said = "好货 " + System.nanoTime();
        ((TextView) comments.findViewById(R.id.et_comment)).setText(said);
        comments.findViewById(R.id.tv_submit).performClick();
        View list = comments.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(list, said) != null);
        // The newest comment is first, with its text under microCommentGrandpa.
        assertEquals(said, comments(postWith(text), null).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("microCommentGrandpa").get("content").getAsString());
        // The company page's count updates without reopening it.
        assertEquals("1", text(rowWith(circle, text), R.id.tv_comment_number));
    }

    // a comment is liked, the own one deleted after confirming, another's long-pressed for a report
    @Test
    public void likeDeleteAndReportComments() {
        String text = publish("微货 " + System.nanoTime());
        String id = postWith(text).get("id").getAsString();
        // One visitor writes the other comment, then a second visitor writes "我的评论" and views the
        // page, so only that one is theirs.
        signIn(newPhone());
        comment(id, "别人的评论");
        signIn(newPhone());
        comment(id, "我的评论");
        WeiCommentActivity page = open(null, h -> UiHelp.showWeiCommentActivity(h, id));
        View list = page.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(list, "别人的评论") != null);
        // The delete control is hidden on comments by other users.
        assertEquals(View.GONE, rowWith(list, "别人的评论").findViewById(R.id.tv_delete).getVisibility());
        rowWith(list, "别人的评论").findViewById(R.id.iv_zan).performClick();
        waitFor(() -> "1".equals(text(rowWith(list, "别人的评论"), R.id.tv_zan_number)));
        rowWith(list, "我的评论").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
        waitFor(() -> rowWith(list, "我的评论") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments(postWith(text), null).getAsJsonArray().size());
        // The post's commentNum follows the delete, going from 2 to 1.
        assertEquals(1, postWith(text).get("commentNum").getAsInt());
        rowWith(list, "别人的评论").performLongClick();
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(WeiCommentDeleteActivity.class.getName(), report.getComponent().getClassName());
        // Long-pressing another user's comment opens the report screen with TYPE 1.
        assertEquals(1, report.getIntExtra("TYPE", 0));
    }

    // tapping a comment's replies opens the thread; a reply is added there and on the comment list
    @Test
    public void replyInCommentThread() {
        String id = postWith(publish("微货 " + System.nanoTime())).get("id").getAsString();
        signIn(newPhone());
        String top = comment(id, "楼主的问题");
        // A reply is a comment whose publishId is the top comment's id.
        comment(top, "第一条回复");
        signIn(newPhone());
        WeiCommentActivity comments = open(null, h -> UiHelp.showWeiCommentActivity(h, id));
        View list = comments.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(list, "楼主的问题") != null);
        // Tapping the first row of the replies list nested inside the comment row opens the
        // thread.
        row(list(rowWith(list, "楼主的问题").findViewById(R.id.rv_content)), 0).performClick();
        WeiCommentDetailActivity thread = open(comments, null);
        // The thread is keyed by the top comment's id in the ID extra.
        assertEquals(top, thread.getIntent().getStringExtra("ID"));
        View root = thread.getWindow().getDecorView();
        waitFor(() -> "楼主的问题".equals(text(root, R.id.tv_comment)));
        ((TextView) thread.findViewById(R.id.et_comment)).setText("我的回复");
        thread.findViewById(R.id.tv_submit).performClick();
        View replies = thread.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(replies, "我的回复") != null);
        assertNotNull(rowWith(replies, "第一条回复"));
        // Both replies are on the server: the earlier one and the one just sent.
        assertEquals(2, comments(null, top).getAsJsonArray().size());
        // The outer comment list also picks up the new reply.
        waitFor(() -> rowWith(list, "我的回复") != null);
    }

    // in the thread the own reply is deleted and another's reported, from the bottom sheet
    @Test
    public void deleteOwnReplyAndReportOthers() {
        String id = postWith(publish("微货 " + System.nanoTime())).get("id").getAsString();
        String top = comment(id, "问题");
        signIn(newPhone());
        comment(top, "别人的回复");
        signIn(newPhone());
        comment(top, "我的回复");
        WeiCommentDetailActivity thread = open(null, h -> UiHelp.showWeiCommentDetailActivity(h, top));
        View replies = thread.findViewById(R.id.rv_content);
        waitFor(() -> rowWith(replies, "别人的回复") != null);

        rowWith(replies, "别人的回复").performLongClick();
        WeiCommentDeleteActivity report = open(thread, null);
        // For another user's reply, the sheet's single action reads "举报" (report).
        assertEquals("举报", text(report.getWindow().getDecorView(), R.id.tv_comment));
        report.findViewById(R.id.tv_comment).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        // Lets the finishing report screen's posted work run before the next long press.
        shadowOf(Looper.getMainLooper()).idle();

        rowWith(replies, "我的回复").performLongClick();
        WeiCommentDeleteActivity delete = open(thread, null);
        // Long-pressing one's own reply gives TYPE 2, where the sheet's action deletes.
        assertEquals(2, delete.getIntent().getIntExtra("TYPE", 0));
        delete.findViewById(R.id.tv_comment).performClick();
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rowWith(replies, "我的回复") == null);
        assertNotNull(rowWith(replies, "别人的回复"));
        // Only the other user's reply remains on the server.
        assertEquals(1, comments(null, top).getAsJsonArray().size());
    }

    // ---- helpers

    private <T extends Activity> T open(Activity from, Consumer<Activity> show) {
        // from null starts from a new host running show; otherwise it opens what from already
        // started.
        return CompanyJobsTest.open(opened, from, show);
    }

    /**
     * Each getNextStartedActivityForResult call removes one queued intent, so intents for other
     * screens are skipped. If none matches, next ends null and the assertion fails with the wanted
     * name.
     */
    private static ShadowActivity.IntentForResult forResult(Activity from, String name) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        while (next != null && !next.intent.getComponent().getClassName().equals(name)) {
            next = shadowOf(from).getNextStartedActivityForResult();
        }
        assertNotNull(name, next);
        return next;
    }

    private View circleTab() {
        CompanyInfoActivity page = open(null, h -> UiHelp.showCompanyDetailActivity(h, SHOP));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Tabs are added after the page loads, so it waits for the third tab before selecting
        // index 2, the 微货圈 tab.
        waitFor(() -> tabs.getTabCount() >= 3);
        tabs.getTabAt(2).select();
        return frag(page, CompanyInfoCircleFragment.class).getView();
    }

    private static View rowWith(View root, String text) {
        // Returns the first row whose views contain text, or null when none does, so waitFor can
        // poll for a row appearing or disappearing.
        for (int i = 0; row(root, i) != null; i++) {
            if (find(row(root, i), text) != null) {
                return row(root, i);
            }
        }
        return null;
    }

    private static String publish(String text) {
        // Always signs in as SHOP first and leaves SHOP signed in. The text is sent under
        // "context" and read back from the list under "text".
        signIn(SHOP);
        HashMap<String, Object> p = params("context", text);
        call(l -> GoodsApi.saveMicroPublish(l, p));
        return text;
    }

    private static List<JsonObject> posts() {
        // A page size of 1000 brings every post of the shop back in one page.
        HashMap<String, Object> p = params("cpyid", SHOP, "page", 1, "pageSize", 1000);
        List<JsonObject> list = new ArrayList<>();
        data(call(l -> GoodsApi.findMicroPublish(l, p))).getAsJsonObject().getAsJsonArray("publishCpyList").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject postWith(String text) {
        // Exact text match, first hit; null once the post is deleted.
        for (JsonObject o : posts()) {
            if (o.get("text").getAsString().equals(text)) {
                return o;
            }
        }
        return null;
    }

    private static JsonElement comments(JsonObject post, String top) {
        // With top null it lists the post's comments. Otherwise it reads the replies of comment
        // top from microCommentFather in the first returned entry.
        HashMap<String, Object> p = params("publishId", top == null ? post.get("id").getAsString() : top, "page", 1, "pageSize", 100);
        return top == null ? data(call(l -> GoodsApi.MicroCommentList(l, p)))
                : data(call(l -> GoodsApi.MicroComment(l, p))).getAsJsonArray().get(0).getAsJsonObject().get("microCommentFather");
    }

    private static String comment(String publishId, String text) {
        // The empty parentId is the same for top comments and for replies. The returned id can be
        // passed back as publishId to reply to this comment.
        HashMap<String, Object> p = params("context", text, "publishId", publishId, "parentId", "");
        return data(call(l -> GoodsApi.saveMicroComment(l, p))).getAsJsonObject().get("id").getAsString();
    }

    private static String failure(Consumer<RequestListener> request) {
        // A one-slot array lets the anonymous listener hand its result out. It holds the response
        // string on onNext or the Throwable on onError.
        final Object[] result = new Object[1];
        request.accept(new RequestListener() {
            @Override
            public void onNext(String s) {
                result[0] = s;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        });
        waitFor(() -> result[0] != null);
        // A refused request must arrive through onError; a plain response string fails the test
        // and is shown in the message.
        assertTrue("expected a refusal: " + result[0], result[0] instanceof Throwable);
        return ((Throwable) result[0]).getMessage();
    }
}
