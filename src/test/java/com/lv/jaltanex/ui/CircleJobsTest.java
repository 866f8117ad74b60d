/*
 * Drives the circle screens end to end under Robolectric against the stub server started before
 * each test. Each test signs in as a fresh phone number or stays signed out, then opens a screen
 * through a UiHelp call or a built activity. It taps views and waits on the main looper, then
 * reads the same records back through CircleApi or MyDetailsApi. This checks that what the screen
 * shows matches what the server stored. The CircleTestSupport helpers connect these steps: open()
 * follows the intent a host screen started, keep() registers controllers for teardown, text() and
 * row() find shown text and its list row, and details(), posts(), threadOf() and followedBy() read
 * server state. Titles and comments carry a System.nanoTime() suffix so a run never matches text
 * that earlier runs left on the same server.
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

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.jaltanex.common.permission.PermissionActivity;
import com.jaltanex.common.util.CommonDataKeeper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.entity.CircleEntity;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.fragment.CircleFragment;
import com.lv.jaltanex.fragment.IndustryCircleFragmentAll;
import com.lv.jaltanex.fragment.IndustryCircleFragmentAttention;
import com.lv.jaltanex.fragment.IndustryCircleFragmentHot;
import com.lv.jaltanex.fragment.IndustryCircleFragmentJin;
import com.lv.jaltanex.fragment.PersonalCircleFragment;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The industry circle, its posts, comments, likes, follows and my posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends CircleTestSupport {

    /**
     * Text the tests expect post "p3" to show, both on its card and on its page; they use it to
     * find p3 in lists.
     */
    private static final String POST_P3_TITLE = "LED投光灯防水等级怎么看";

    // the circle tab lists the circles of the saved industries; reset picks others and reloads
    @Test
    public void myCirclesListAndResetReloads() {
        Application app = RuntimeEnvironment.getApplication();
        // The industry "照明" is stored under this key before the home screen is built, so the
        // circle tab starts from that saved choice.
        new CommonDataKeeper(app, "key_select_industry_info").put("select", "照明");
        // keep() registers the controller so the @After step destroys the home screen; setup()
        // runs it through create, start and resume.
        ActivityController<HomeActivity> home = keep(Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup());
        // The tab at index 2 is expected to bring up CircleFragment, which the next line looks up
        // among the fragments.
        click(((TabLayout) home.get().findViewById(R.id.tab_layout)).getTabAt(2).view);
        View circles = fragment(home.get(), CircleFragment.class).getView();
        // The circle list loads from the server after the tab opens, so the test polls until the
        // "LED照明" row exists.
        waitFor(() -> text(circles, "LED照明") != null);
        // The shown count must match the server: if the first category under "照明" has a publishNum
        // of 12, the row reads "帖子: 12".
        assertNotNull(text(circles, "帖子: " + categories("照明").get(0).getPublishNum()));
        // "消防器材" must not show yet; the reset later makes it appear, and this check proves it came
        // from the reset.
        assertNull(text(circles, "消防器材"));

        UiTestSupport.clickRow(text(circles, "LED照明"));
        // started() idles the looper and then takes the intent the row tap started.
        Intent detail = started(home.get());
        assertEquals(IndustryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Extras default to 0 and null, so a missing caid or title fails these checks instead of
        // passing by chance.
        assertEquals(1601, detail.getIntExtra("caid", 0));
        assertEquals("LED照明", detail.getStringExtra("title"));

        click(circles.findViewById(R.id.iv_circle_reset));
        Intent pick = started(home.get());
        // The default here is true, so the check passes only if the reset put FIRST=false into the
        // intent.
        assertFalse(pick.getBooleanExtra("FIRST", true));
        SelectIndustryActivity picker = keep(Robolectric.buildActivity(SelectIndustryActivity.class, pick).setup()).get();
        View grid = picker.findViewById(R.id.rv_content);
        // The checks at the end expect "LED照明" to vanish, so the tap on "照明" has to remove the
        // saved industry and the tap on "消防" has to add the new one.
        UiTestSupport.clickRow(text(grid, "照明"));
        UiTestSupport.clickRow(text(grid, "消防"));
        click(picker.findViewById(R.id.tv_submit));
        // Submitting finishes the picker straight away, without waiting on the looper.
        assertTrue(picker.isFinishing());

        // The picker is not wired back to the home screen, so the pause and resume are what make
        // the circle fragment load the new choice again.
        home.pause().resume();
        waitFor(() -> text(circles, "消防器材") != null);
        assertNull(text(circles, "LED照明"));
    }

    // one circle's posts under all / hot / featured / followed; a post opens its page
    @Test
    public void circlePostsByTab() {
        // A new phone number gives a user with no follows, so the followed tab shows only the post
        // followed next.
        signIn(newPhone());
        // Follows post "p1" as this user through the API; the followed tab later has to list p1
        // and leave out the other post.
        call(l -> CircleApi.saveFocus(l, map("publishId", "p1")));
        IndustryDetailActivity screen = open(IndustryDetailActivity.class,
                host -> UiHelp.showIndestryDetailActivity(host, 101, "电机"));
        View all = fragment(screen, IndustryCircleFragmentAll.class).getView();
        // Both posts have to be present under the all tab before the other tabs are compared with
        // it.
        waitFor(() -> text(all, "电机选型常见误区") != null && text(all, "求购减速电机一批") != null);

        click(screen.findViewById(R.id.llyt_hot));
        View hot = fragment(screen, IndustryCircleFragmentHot.class).getView();
        // Each absence check runs only after the expected post has loaded in the same tab. An
        // absent post therefore means the tab filtered it out, not that the list had not arrived
        // yet.
        waitFor(() -> text(hot, "求购减速电机一批") != null);
        assertNull(text(hot, "电机选型常见误区"));

        click(screen.findViewById(R.id.llyt_jin));
        View jin = fragment(screen, IndustryCircleFragmentJin.class).getView();
        waitFor(() -> text(jin, "电机选型常见误区") != null);
        assertNull(text(jin, "求购减速电机一批"));

        click(screen.findViewById(R.id.llyt_attention));
        View followed = fragment(screen, IndustryCircleFragmentAttention.class).getView();
        waitFor(() -> text(followed, "电机选型常见误区") != null);
        assertNull(text(followed, "求购减速电机一批"));

        // The all tab's view is still in place after the other tabs were opened, so tapping a row
        // in it opens the post page for p1.
        UiTestSupport.clickRow(text(all, "电机选型常见误区"));
        Intent open = started(screen);
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p1", open.getStringExtra("ID"));
    }

    // the add button opens the editor; title, text and a picked picture are posted and listed
    @Test
    public void postWithPicture() throws Exception {
        signIn(newPhone());
        IndustryDetailActivity circle = open(IndustryDetailActivity.class,
                host -> UiHelp.showIndestryDetailActivity(host, 2701, "便民服务"));
        // The add button starts the post editor, which the next line builds from the started
        // intent.
        click(circle.findViewById(R.id.iv_add));
        PostCircleActivity post = keep(Robolectric.buildActivity(PostCircleActivity.class, started(circle)).setup()).get();
        // The nanoTime suffix makes the title unique on the server, so the findFirst() below
        // matches only this run's post.
        String title = "上门维修" + System.nanoTime();
        ((EditText) post.findViewById(R.id.et_title)).setText(title);
        ((EditText) post.findViewById(R.id.et_content)).setText("电机维修，当天上门");

        // The storage permissions are granted on the shadow application before the tap. The
        // PermissionActivity built from the request can then finish with a result, and that result
        // is handed back to the editor so it goes on to start the gallery.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(post.findViewById(R.id.iv_take_photos));
        // forResult() skips any other for-result starts and returns the first one aimed at
        // PermissionActivity, failing if none is left.
        ShadowActivity.IntentForResult asked = forResult(post, PermissionActivity.class);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        shadowOf(post).receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        ShadowActivity.IntentForResult gallery = forResult(post, PictureSelectorActivity.class);
        // A small temp file stands in for the picked picture; the editor only needs a readable
        // file at the media's path to upload.
        File photo = File.createTempFile("s15", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        // Only the compress path is set on the LocalMedia. PictureSelector.putIntentResult wraps
        // this one item as the gallery's RESULT_OK data.
        media.setCompressPath(photo.getPath());
        shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));

        // One picked picture gives an adapter count of 2, so the grid holds one cell besides the
        // picture.
        assertEquals(2, ((GridView) post.findViewById(R.id.gv_images)).getAdapter().getCount());
        click(post.findViewById(R.id.tv_post));
        // The editor finishes only after the post request has been answered, so waiting for
        // isFinishing waits for the upload and the post.
        waitFor(post::isFinishing);
        // The post is read back by its unique title; get() throws if the server has no such post,
        // which fails the test.
        IndustryCircleEntity mine = posts(2701, "0").stream().filter(p -> p.getTitle().equals(title)).findFirst().get();
        assertEquals("电机维修，当天上门", mine.getTextContent());
        // The stored image content has to be a URL, not the local temp path the editor was given.
        assertTrue(mine.getImageContent().startsWith("http"));
        View all = fragment(circle, IndustryCircleFragmentAll.class).getView();
        // The circle's all tab is expected to reload and list the new post without being reopened.
        waitFor(() -> text(all, title) != null);
    }

    // a post's page shows author, title, text, label, pictures, counts and its comments
    @Test
    public void readPostAndComments() {
        // No sign-in here: the post page is expected to load fully for a signed-out user.
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "p1"));
        View root = screen.getWindow().getDecorView();
        // The test waits for the comment "受教了" because the comments are the last part to arrive;
        // the other checks then read a fully loaded page.
        waitFor(() -> text(root, "受教了") != null);
        assertNotNull(text(root, "电机选型常见误区"));
        assertNotNull(text(root, "功率不是越大越好，负载特性更重要。"));
        assertNotNull(text(root, "武汉鑫达机电有限公司"));
        assertEquals("精华", ((TextView) root.findViewById(R.id.tv_label)).getText().toString());
        // Post p1 is expected to carry exactly one picture in its picture list.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rv_picture)).getAdapter().getItemCount());
        String seen = ((TextView) root.findViewById(R.id.tv_liulan)).getText().toString();
        // The shown count is compared with the server count read afterwards minus 1. This holds if
        // the details read itself adds one visit: a read of 41 visits goes with "浏览40" on the
        // screen.
        assertEquals("浏览" + (details("p1").getMovements().getVisits() - 1), seen);
    }

    // a post that is gone shows the server's reason, and its empty header opens no author
    @Test
    public void gonePostOpensNoAuthor() throws Exception {
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "no-such-post"));
        // The toast text is the server's message for an unknown post id, so the test waits for it
        // instead of the page content.
        waitFor(() -> "帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // With no post loaded the header has no author, so tapping the photo must start no screen.
        screen.getWindow().getDecorView().findViewById(R.id.ci_photo).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // a comment typed under a post is sent, listed on the post and counted
    @Test
    public void commentOnPost() {
        signIn(newPhone());
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "p3"));
        View root = screen.getWindow().getDecorView();
        // The page is loaded before typing, so the submit goes to p3 and not to a page still
        // without a post.
        waitFor(() -> text(root, POST_P3_TITLE) != null);
        String words = "IP66够用" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_comment)).setText(words);
        click(screen.findViewById(R.id.tv_submit));
        // The new comment has to appear in the page's list, found by its unique text.
        waitFor(() -> text(root, words) != null);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        CircleEntity post = details("p3");
        assertTrue(post.getCommentList().stream().anyMatch(c -> c.getContent().equals(words)));
        // The total label is "评论" followed by the server's comment count; a count of 5 reads
        // "评论5".
        assertEquals("评论" + post.getMovements().getComment(), ((TextView) root.findViewById(R.id.tv_total_comment)).getText().toString());
    }

    // a comment's reply count opens its thread; a reply to the comment and one to a reply land there
    @Test
    public void openThreadAndReply() {
        // The asker's number is kept so the test can switch back to that user after a second user
        // replies.
        String asker = newPhone();
        signIn(asker);
        String top = "几年质保？" + System.nanoTime();
        // The top comment is saved on p3 by the asker, and its id is kept to open and read its
        // thread.
        String topId = comment("p3", top, " ");
        signIn(newPhone());
        // Passing the comment id where a post id goes saves "三年" as a reply under the top comment,
        // sent by a different user.
        comment(topId, "三年", " ");
        signIn(asker);
        ArticleDetailActivity article = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "p3"));
        View root = article.getWindow().getDecorView();
        waitFor(() -> text(root, top) != null);
        TextView replies = row(text(root, top)).findViewById(R.id.tv_answer_number);
        // One reply at this point gives "1条回复 >"; the thread later grows to three.
        assertEquals("1条回复 >", replies.getText().toString());
        click(replies);
        Intent thread = started(article);
        // Other screens still alive may also start activities from the same bus event, so started
        // intents are skipped until one carries this comment's id. started() fails once none is
        // left.
        while (!topId.equals(thread.getStringExtra("ID"))) {
            thread = started(article); // screens of other test classes may answer the bus too
        }

        CommentDetailActivity screen = keep(Robolectric.buildActivity(CommentDetailActivity.class, thread).setup()).get();
        View list = screen.getWindow().getDecorView();
        // The thread screen loads its replies from the server, so the test waits for "三年" before
        // typing.
        waitFor(() -> text(list, "三年") != null);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("含运费吗");
        click(screen.findViewById(R.id.tv_submit));
        waitFor(() -> text(list, "含运费吗") != null);

        // Tapping the "三年" row aims the next reply at that reply instead of at the top comment.
        UiTestSupport.clickRow(text(list, "三年"));
        ((EditText) screen.findViewById(R.id.et_comment)).setText("那就好");
        click(screen.findViewById(R.id.tv_submit));
        waitFor(() -> text(list, "那就好") != null);
        TextView quote = row(text(list, "那就好")).findViewById(R.id.tv_answer);
        String author = threadOf(topId).getCommentSon().stream().filter(s -> s.getCommentListSon().getContent().equals("三年"))
                .findFirst().get().getCommentListSon().getName();
        // A reply to a reply is shown as "@", the replied-to author's name, two spaces and the
        // quoted text.
        assertEquals("@" + author + "  三年", quote.getText().toString());

        List<String> said = threadOf(topId).getCommentSon().stream().map(s -> s.getCommentListSon().getContent()).collect(Collectors.toList());
        // The thread lists the newest reply first: the two replies sent here come before "三年".
        assertEquals(Arrays.asList("那就好", "含运费吗", "三年"), said);
        // The article page stays open under the thread, and its count has to show all three
        // replies.
        assertEquals("3条回复 >", row(text(root, top)).<TextView>findViewById(R.id.tv_answer_number).getText().toString());
    }

    // thumbs-up on a post card and on a comment count up; a second tap takes back only my own like
    @Test
    public void likePostAndComment() {
        signIn(newPhone());
        // A first user likes p3, so base includes a like that the second user's later untap must
        // leave in place.
        call(l -> CircleApi.addCircleThumbup(l, map("publishId", "p3")));
        int base = details("p3").getMovements().getThumbup();
        // A second new user has not liked p3, so the first tap on the card adds a like.
        signIn(newPhone());
        IndustryDetailActivity screen = open(IndustryDetailActivity.class,
                host -> UiHelp.showIndestryDetailActivity(host, 1601, "LED照明"));
        View all = fragment(screen, IndustryCircleFragmentAll.class).getView();
        waitFor(() -> text(all, POST_P3_TITLE) != null);
        View card = row(text(all, POST_P3_TITLE));
        TextView count = card.findViewById(R.id.tv_zan_number);
        // The card's count starts equal to the server's thumbup total, shown as plain digits.
        assertEquals("" + base, count.getText().toString());
        click(card.findViewById(R.id.iv_zan));
        waitFor(() -> count.getText().toString().equals("" + (base + 1)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // hasLiked is read back while the second user is signed in, so 1 means this user's like
        // was stored.
        assertEquals(1, details("p3").getMovements().getHasLiked());
        click(card.findViewById(R.id.iv_zan));
        waitFor(() -> count.getText().toString().equals("" + base));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        // The second tap takes back only this user's like: the total returns to base, with the
        // first user's like still counted.
        assertEquals(base, details("p3").getMovements().getThumbup());

        ArticleDetailActivity article = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "p1"));
        View root = article.getWindow().getDecorView();
        waitFor(() -> text(root, "受教了") != null);
        TextView likes = row(text(root, "受教了")).findViewById(R.id.tv_zan_number);
        // The comment's starting count is read off the screen, so the check does not depend on how
        // many likes earlier runs left.
        int had = Integer.parseInt(likes.getText().toString());
        // row(likes) is the comment's row, and its thumbs-up icon sits in the same row.
        click(row(likes).findViewById(R.id.iv_zan));
        waitFor(() -> likes.getText().toString().equals("" + (had + 1)));
        // "cc1" is expected to be the id of the "受教了" comment on p1.
        CircleEntity.CommentListBean liked = details("p1").getCommentList().stream().filter(c -> c.getId().equals("cc1")).findFirst().get();
        assertEquals(1, liked.getHasLiked());
        assertEquals(had + 1, liked.getThumbupNum());
    }

    // 关注 on a post card follows it: the card says so, and the post is in 关注 and the person center
    @Test
    public void followPost() {
        String phone = newPhone();
        signIn(phone);
        IndustryDetailActivity screen = open(IndustryDetailActivity.class,
                host -> UiHelp.showIndestryDetailActivity(host, 1601, "LED照明"));
        View all = fragment(screen, IndustryCircleFragmentAll.class).getView();
        waitFor(() -> text(all, POST_P3_TITLE) != null);
        // A fresh user has followed nothing, so the card starts with the plain "关注" label.
        TextView follow = row(text(all, POST_P3_TITLE)).findViewById(R.id.tv_attention);
        assertEquals("关注", follow.getText().toString());
        // The tap goes to ll_shop_attention, the row's clickable container that holds the label.
        click(row(follow).findViewById(R.id.ll_shop_attention));
        waitFor(() -> text(all, "已关注") != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.llyt_attention));
        View followed = fragment(screen, IndustryCircleFragmentAttention.class).getView();
        waitFor(() -> text(followed, POST_P3_TITLE) != null);
        // followedBy() lists post ids in the server's order; only p3 is expected for this new
        // user.
        assertEquals(Arrays.asList("p3"), followedBy(phone));

        // the person center lists it too, and unfollows it there
        PersonalCenterActivity center = open(PersonalCenterActivity.class, host -> UiHelp.showPersonalCenterActivity(host, phone));
        // The person center shows this user's followed posts in PersonalCircleFragment.
        View mine = fragment(center, PersonalCircleFragment.class).getView();
        waitFor(() -> text(mine, POST_P3_TITLE) != null);
        TextView state = row(text(mine, POST_P3_TITLE)).findViewById(R.id.tv_attention);
        assertEquals("已关注", state.getText().toString());
        click(row(state).findViewById(R.id.ll_shop_attention));
        // Unfollowing from the person center turns the label back to "关注", and the server list is
        // then empty.
        waitFor(() -> "关注".equals(state.getText().toString()));
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(followedBy(phone).isEmpty());
    }

    // the share icon counts a forward and opens the share sheet with the post's link
    @Test
    public void forwardPost() {
        signIn(newPhone());
        IndustryDetailActivity screen = open(IndustryDetailActivity.class,
                host -> UiHelp.showIndestryDetailActivity(host, 1601, "LED照明"));
        View all = fragment(screen, IndustryCircleFragmentAll.class).getView();
        waitFor(() -> text(all, POST_P3_TITLE) != null);
        View card = row(text(all, POST_P3_TITLE));
        // The forward count is read before the tap, so the check holds whatever earlier runs left.
        int before = details("p3").getMovements().getForwarding();
        click(card.findViewById(R.id.iv_share));
        // The share sheet starts only after an asynchronous step, so the test polls with peek,
        // which does not consume the intent, before taking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = started(screen);
        assertEquals(ShareSelectActivity.class.getName(), share.getComponent().getClassName());
        ShareInfoEntity info = (ShareInfoEntity) share.getSerializableExtra("shareInfo");
        // The share link has to end with the post id encoded by DesUtil after "SYYid=SYY_CHAT_".
        assertTrue(info.getUrl().endsWith("SYYid=SYY_CHAT_" + DesUtil.encode("p3")));
        assertEquals("货圈社区，邀请您的加入", info.getContext());
        // The card's count rises by one at once, and the server's count matches it.
        assertEquals("" + (before + 1), ((TextView) card.findViewById(R.id.tv_share_number)).getText().toString());
        assertEquals(before + 1, details("p3").getMovements().getForwarding());
    }

    // a long press deletes my own comment, and reports another's without deleting it
    @Test
    public void deleteOwnAndReportOthersComment() {
        signIn(newPhone());
        String mine = "说错了" + System.nanoTime();
        // The comment is saved on p1 as the signed-in user, so its long press is expected to offer
        // delete.
        comment("p1", mine, " ");
        ArticleDetailActivity article = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "p1"));
        View root = article.getWindow().getDecorView();
        waitFor(() -> text(root, mine) != null);

        // The long press goes to the whole row, not to the text view inside it.
        row(text(root, mine)).performLongClick();
        Intent delete = started(article);
        // TYPE 2 is the choice the sheet shows for the user's own comment; another user's comment
        // below gets TYPE 1.
        assertEquals(2, delete.getIntExtra("TYPE", 0));
        CommentDeleteActivity sheet = keep(Robolectric.buildActivity(CommentDeleteActivity.class, delete).setup()).get();
        assertEquals("删除", ((TextView) sheet.findViewById(R.id.tv_comment)).getText().toString());
        click(sheet.findViewById(R.id.tv_comment));
        // Deletion waits on the server, so the test waits for the sheet to finish before checking
        // the list.
        waitFor(sheet::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted comment has to leave the page's list without a reload.
        assertNull(text(root, mine));
        assertFalse(details("p1").getCommentList().stream().anyMatch(c -> c.getContent().equals(mine)));

        row(text(root, "受教了")).performLongClick();
        Intent report = started(article);
        assertEquals(1, report.getIntExtra("TYPE", 0));
        CommentDeleteActivity other = keep(Robolectric.buildActivity(CommentDeleteActivity.class, report).setup()).get();
        assertEquals("举报", ((TextView) other.findViewById(R.id.tv_comment)).getText().toString());
        click(other.findViewById(R.id.tv_comment));
        // Reporting finishes the sheet straight away, without waiting for a server answer.
        assertTrue(other.isFinishing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The reported comment "cc1" has to stay on the server.
        assertTrue(details("p1").getCommentList().stream().anyMatch(c -> c.getId().equals("cc1")));
    }

    // my posts are listed; in edit mode one is deleted after the confirm, here and everywhere else
    @Test
    public void manageMyPosts() {
        // The fan's number is made now but signed in only after the owner's posts exist.
        String fan = newPhone();
        signIn(newPhone());
        String keep = "保留" + System.nanoTime(), drop = "删掉" + System.nanoTime();
        // Two posts are released in circle 2601 by the same owner, each with a unique title.
        call(l -> CircleApi.releaseCircle(l, map("title", keep, "context", "一", "caid", 2601)));
        // The release answer carries the new post, whose id is kept to check follows and lists
        // after the delete.
        String dropId = data(call(l -> CircleApi.releaseCircle(l, map("title", drop, "context", "二", "caid", 2601))),
                new TypeToken<JsonResponseEntity<IndustryCircleEntity>>() { }).getId();
        // The owner's phone comes from the stored user so the test can sign back in as the owner.
        String owner = UserUtil.getUser().getPhone();
        signIn(fan);
        // The fan follows the post to be dropped, so the check at the end shows that deleting a
        // post also removes it from followers' lists.
        call(l -> CircleApi.saveFocus(l, map("publishId", dropId)));
        signIn(owner);
        MyCircleActivity screen = open(MyCircleActivity.class, UiHelp::showMyCircleActivity);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> text(root, keep) != null && text(root, drop) != null);

        // Edit mode relabels the button "完成" and shows a delete control on each row.
        click(screen.findViewById(R.id.tv_edit));
        assertEquals("完成", ((TextView) screen.findViewById(R.id.tv_edit)).getText().toString());
        View delete = row(text(root, drop)).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        // The delete goes through a confirm dialog, read from the latest dialog Robolectric has
        // seen; tv_ds_right is the confirming button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(dialog, "是否删除该货圈"));
        click(dialog.findViewById(R.id.tv_ds_right));
        // The row vanishes only after the server answers, so the test waits for it.
        waitFor(() -> text(root, drop) == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(text(root, keep));

        // The owner's own publish list has to hold only the kept post once the other is deleted.
        List<String> mine = data(call(l -> MyDetailsApi.findMyPublish(l, map("page", 1, "pageSize", 20))),
                new TypeToken<JsonResponseEntity<ArrayList<IndustryCircleEntity>>>() { }).stream().map(IndustryCircleEntity::getTitle).collect(Collectors.toList());
        assertEquals(Arrays.asList(keep), mine);
        // The dropped post also has to be gone from the circle's post list.
        assertFalse(posts(2601, "0").stream().anyMatch(p -> p.getId().equals(dropId)));
        assertTrue(followedBy(fan).isEmpty());
    }
}
