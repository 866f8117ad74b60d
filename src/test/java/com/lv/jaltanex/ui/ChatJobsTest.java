/*
 * Runs end-to-end chat tests against the stub server and the IM client, using helpers from
 * MessageJobsTest and JobTestSupport. Each test starts with no stored user. The first test signs
 * in a new buyer and sends the goods card from the goods page, then signs in the seller, opens the
 * session from the messages tab and follows the card back to the goods page. The second watches
 * the tab badge and the home header's icon as messages arrive, are read and the user is cleared.
 * messagesTab holds the home controller so that teardown can destroy it before users are deleted.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.MessageJobsTest.click;
import static com.lv.jaltanex.ui.MessageJobsTest.clickRow;
import static com.lv.jaltanex.ui.MessageJobsTest.find;
import static com.lv.jaltanex.ui.MessageJobsTest.homeController;
import static com.lv.jaltanex.ui.MessageJobsTest.imLogin;
import static com.lv.jaltanex.ui.MessageJobsTest.layout;
import static com.lv.jaltanex.ui.MessageJobsTest.open;
import static com.lv.jaltanex.ui.MessageJobsTest.row;
import static com.lv.jaltanex.ui.MessageJobsTest.started;
import static com.lv.jaltanex.ui.MessageJobsTest.tab;
import static com.lv.jaltanex.ui.MessageJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Chatting with a company from a goods card, and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Stays null until messagesTab() runs, so teardown skips the controller for tests that never
     * open home.
     */
    private ActivityController<HomeActivity> messagesTab;

    @Before
    public void signedOut() {
        StubServer.start();
        new DataHelperForUser().deleteAll();
    }

    // the stored user outlives the test; the next test's app would sign it in to IM at start
    @After
    public void signOut() {
        if (messagesTab != null) {
            messagesTab.pause().stop().destroy(); // cancels the tab's requests, so no answer binds rows after the test
        }
        new DataHelperForUser().deleteAll();
    }

    // the buyer sends the goods card from the goods page; the seller finds it in the messages tab and opens the goods
    @Test
    public void goodsCardReachesTheSellerAndOpensTheGoods() {
        String buyer = newPhone();
        // The sign-in result goes to imLogin, so the buyer is also logged into IM before sending.
        imLogin(signIn(buyer));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showShopDeDetailActivity(host, "g2");
        ShopDetailActivity detail = open(host, ShopDetailActivity.class);
        // Polls until the detail page has laid out a row at position 4, meaning the goods data has
        // loaded.
        waitFor(() -> layout(detail) != null && ((RecyclerView) detail.findViewById(R.id.rv_content)).getLayoutManager().findViewByPosition(4) != null);
        click(detail.findViewById(R.id.tv_chat));
        Intent intent = started(detail, P2PMessageActivity.class);
        // The card title is read from the "shop" extra, so the seller side can look for the same
        // text.
        String title = ((ShopAttachment) intent.getSerializableExtra("shop")).getTitle();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        layout(chat);
        click(chat.findViewById(R.id.iv_sent));
        // The list holds two items: the card preview and the message just sent.
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.nim_message_list)).getAdapter().getItemCount());

        imLogin(signIn("13800000001"));
        HomeActivity home = messagesTab();
        // The seller's session row is labelled with the buyer's IM account, "acc" plus the phone.
        TextView session = find(home, "acc" + buyer);
        assertEquals("1", text(row(session), R.id.tv_unread));
        clickRow(session);
        P2PMessageActivity seller = open(home, P2PMessageActivity.class);
        View card = find(seller, title);
        assertNull(seller.findViewById(R.id.iv_sent));
        assertEquals(title, text(row(card), R.id.tv_title));
        // Climbs from the title text up to the nim_content container, which is the view whose
        // click opens the goods.
        while (card.getId() != R.id.nim_content) {
            card = (View) card.getParent();
        }
        click(card);
        // The goods page opens with spuId "g2", the goods the buyer started from.
        assertEquals("g2", started(seller, ShopDetailActivity.class).getStringExtra("spuId"));
    }

    // the tab badge and the home header's mark follow the unread count, up with each message, gone once read
    @Test
    public void unreadBadgeFollowsTheCount() {
        imLogin(signIn(newPhone()));
        HomeActivity home = messagesTab();
        // Tab 3 is the messages tab, and tv_car is the badge in its custom view.
        TextView badge = ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).getCustomView().findViewById(R.id.tv_car);
        assertEquals(View.GONE, badge.getVisibility());
        MsgService messages = NIMClient.getService(MsgService.class);
        // receiveMessage injects an incoming message from that account into the IM client.
        messages.receiveMessage("acc13800000003", "还有货吗");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(R.drawable.ic_home_xiaoxi_you, mark(home));
        messages.receiveMessage("acc13800000003", "在吗");
        assertEquals("2", badge.getText().toString());

        TextView session = find(home, "在吗");
        assertEquals("2", text(row(session), R.id.tv_unread));
        clickRow(session);
        open(home, P2PMessageActivity.class);
        // Opening the session marks it read, so the badge hides and the header icon switches to
        // its no-message drawable.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(R.drawable.ic_home_xiaoxi_wu, mark(home));
        messages.receiveMessage("acc13800000003", "价格可谈");
        assertEquals("1", badge.getText().toString());
        // Clearing the user hides the badge even though one message is unread.
        UserUtil.clearUser();
        assertEquals(View.GONE, badge.getVisibility());
    }

    private HomeActivity messagesTab() {
        // Opens home on tab index 3 and keeps the controller for teardown.
        messagesTab = homeController(3);
        return messagesTab.get();
    }

    private static int mark(HomeActivity home) {
        layout(home);
        ImageView mark = tab(home, HomeFragment.class).getView().findViewById(R.id.iv_message);
        // getCreatedFromResId shows which drawable resource the header icon is showing.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }
}
