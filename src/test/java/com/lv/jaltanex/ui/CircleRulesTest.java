/*
 * Checks the rules the circle flows depend on: likes per user, where a reply lands, login gates
 * and input checks. Each test builds its state through direct API calls as a fresh user, or stays
 * signed out, and drives a single screen. It then checks what the screen shows (toasts, hints,
 * counts) and what the server holds. A refused action is shown to have changed nothing on the
 * server, not just to have raised a toast.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.JobTestSupport;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.fragment.IndustryCircleFragmentAll;
import com.lv.jaltanex.fragment.IndustryCircleFragmentAttention;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

/** The rules the circle jobs rest on: likes per user, where replies land, login gates, input checks. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest extends CircleTestSupport {

    // a tapped comment on the post page takes the next text as its reply, not as a new comment
    @Test
    public void replyFromPostPageLandsUnderTheComment() {
        signIn(newPhone());
        // A new post in circle 2401 starts with no comments, so the later count of exactly 1 is
        // not affected by earlier runs.
        String postId = data(call(l -> CircleApi.releaseCircle(l, map("title", "求购水泥", "context", "五十吨", "caid", 2401))),
                new TypeToken<JsonResponseEntity<IndustryCircleEntity>>() { }).getId();
        String top = "有现货吗";
        String topId = comment(postId, top, " ");
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, postId));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> text(root, top) != null);
        // Tapping a comment row puts the input into reply mode, which shows as a hint starting
        // with "回复".
        UiTestSupport.clickRow(text(root, top));
        EditText input = screen.findViewById(R.id.et_comment);
        assertTrue(input.getHint().toString().startsWith("回复"));
        input.setText("下周到货");
        click(screen.findViewById(R.id.tv_submit));
        // The sent text is expected to become a reply, so the test waits for the comment's reply
        // count instead of a new row.
        waitFor(() -> text(root, "1条回复 >") != null);
        // The hint goes back to "评论你想说的" after the send, so reply mode covers only one send.
        assertEquals("评论你想说的", input.getHint().toString());
        assertEquals(1, details(postId).getCommentList().size());
        // The server keeps a single top-level comment and files "下周到货" under it.
        assertEquals("下周到货", threadOf(topId).getCommentSon().get(0).getCommentListSon().getContent());
    }

    // in a thread, my own reply is deleted from its long press and the counts follow; the top comment's like toggles
    @Test
    public void threadReplyDeletedAndTopCommentLiked() {
        signIn(newPhone());
        // A new top comment on p2 gets two replies from the same user, so both are the user's own
        // and can be deleted.
        String topId = comment("p2", "批发价多少" + System.nanoTime(), " ");
        String replyId = comment(topId, "私聊", " ");
        comment(topId, "已私信", " ");
        CommentDetailActivity screen = open(CommentDetailActivity.class, host -> UiHelp.showCommentDetailActivity(host, topId));
        View list = screen.getWindow().getDecorView();
        waitFor(() -> text(list, "私聊") != null);
        // The thread's header counts replies: two replies give "回复(2)".
        assertEquals("回复(2)", ((TextView) screen.findViewById(R.id.tv_total_count)).getText().toString());
        row(text(list, "私聊")).performLongClick();
        Intent delete = started(screen);
        // From the thread screen the sheet gets a "comment" extra of 2 and the reply's own id, not
        // the top comment's id.
        assertEquals(2, delete.getIntExtra("comment", 0));
        assertEquals(replyId, delete.getStringExtra("commentId"));
        CommentDeleteActivity sheet = keep(Robolectric.buildActivity(CommentDeleteActivity.class, delete).setup()).get();
        click(sheet.findViewById(R.id.tv_comment));
        waitFor(sheet::isFinishing);
        assertNull(text(list, "私聊"));
        assertEquals("回复(1)", ((TextView) screen.findViewById(R.id.tv_total_count)).getText().toString());
        // Joining the remaining replies gives just "已私信" once "私聊" is deleted.
        assertEquals("已私信", threadOf(topId).getCommentSon().stream().map(s -> s.getCommentListSon().getContent())
                .collect(Collectors.joining(",")));

        TextView likes = screen.findViewById(R.id.tv_zan_number);
        click(screen.findViewById(R.id.iv_zan));
        // The top comment is new, so its likes go from 0 to 1 and back to 0.
        waitFor(() -> likes.getText().toString().equals("1"));
        assertEquals(1, threadOf(topId).getCommentList().getHasLiked());
        click(screen.findViewById(R.id.iv_zan));
        waitFor(() -> likes.getText().toString().equals("0"));
        assertEquals(0, threadOf(topId).getCommentList().getThumbupNum());
    }

    // signed out, the card's like, follow and share ask for a login and the followed tab stays empty
    @Test
    public void signedOutCardAsksForLogin() {
        IndustryDetailActivity screen = open(IndustryDetailActivity.class, host -> UiHelp.showIndestryDetailActivity(host, 101, "电机"));
        View all = fragment(screen, IndustryCircleFragmentAll.class).getView();
        waitFor(() -> text(all, "求购减速电机一批") != null);
        View card = row(text(all, "求购减速电机一批"));
        // Each of the three card controls has to start the login screen; started() consumes one
        // intent per tap, so every tap has to start its own.
        for (int id : new int[]{R.id.iv_zan, R.id.ll_shop_attention, R.id.iv_share}) {
            click(card.findViewById(id));
            assertEquals(LoginWithPhoneActivity.class.getName(), started(screen).getComponent().getClassName());
        }
        click(screen.findViewById(R.id.llyt_attention));
        View followed = fragment(screen, IndustryCircleFragmentAttention.class).getView();
        // Nothing is expected to appear here, so instead of polling, the tab gets a fixed time to
        // load before the absence check.
        JobTestSupport.settle(300);
        assertNull(text(followed, "求购减速电机一批"));
    }

    // the editor needs a title, then text or a picture; nothing is posted until then
    @Test
    public void postNeedsTitleAndTextOrPicture() {
        signIn(newPhone());
        IndustryDetailActivity circle = open(IndustryDetailActivity.class, host -> UiHelp.showIndestryDetailActivity(host, 2701, "便民服务"));
        click(circle.findViewById(R.id.iv_add));
        PostCircleActivity post = keep(Robolectric.buildActivity(PostCircleActivity.class, started(circle)).setup()).get();
        // With no title, the toast is raised at once, without any server call, so no waiting is
        // needed.
        click(post.findViewById(R.id.tv_post));
        assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
        String title = "只有标题" + System.nanoTime();
        ((EditText) post.findViewById(R.id.et_title)).setText(title);
        click(post.findViewById(R.id.tv_post));
        // A title alone is refused because neither text nor a picture was given.
        assertEquals("内容和图片必须要有一个", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // The server is also checked, so the refusal proves that nothing was posted.
        assertFalse(posts(2701, "0").stream().anyMatch(p -> p.getTitle().equals(title)));
    }

    // an empty comment is refused on the page; signed out, the server's answer asks for a login
    @Test
    public void commentNeedsTextAndLogin() {
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, host -> UiHelp.showArticleDetailActivity(host, "p2"));
        waitFor(() -> text(screen.getWindow().getDecorView(), "求购减速电机一批") != null);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("   ");
        click(screen.findViewById(R.id.tv_submit));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_comment)).setText("路过");
        click(screen.findViewById(R.id.tv_submit));
        // Non-blank text is sent, and the signed-out refusal comes back from the server as a
        // toast.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the typed text stays in the input.
        assertEquals("路过", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
        assertFalse(details("p2").getCommentList().stream().anyMatch(c -> c.getContent().equals("路过")));
    }
}
