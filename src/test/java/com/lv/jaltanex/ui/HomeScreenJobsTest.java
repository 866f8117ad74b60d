/*
 * Robolectric tests of the home screen's five tabs: the tab titles and the fragment class behind
 * each pager page, selecting a tab by tapping it, by the TabId extra, through newIntent and by a
 * HomeTabEvent on EventBus, and the unread badge on the message tab, which depends on the IM
 * client and on a user being signed in. Each test starts with no stored user.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.fragment.CircleFragment;
import com.lv.jaltanex.fragment.ClassifyFragment;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.fragment.MeFragment;
import com.lv.jaltanex.fragment.MessageFragment;
import com.lv.jaltanex.service.GetAdService;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The five-tab home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {

    @Before
    public void signedOut() {
        // Only stored users are cleared here; a test that needs a user signs one in itself.
        new DataHelperForUser().deleteAll();
    }

    private static TabLayout tabs(HomeActivity home) {
        return home.findViewById(R.id.tab_layout);
    }

    private static int page(HomeActivity home) {
        return ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem();
    }

    private static TextView badge(HomeActivity home) {
        // Tab 3 is the message tab; its custom view holds the unread badge.
        return tabs(home).getTabAt(3).getCustomView().findViewById(R.id.tv_car);
    }

    @Test
    public void homeShowsFiveTabsAndATapOpensItsPage() throws Exception {
        HomeActivity home = UiTestSupport.open(HomeActivity.class, UiHelp::showHomeActivity);
        // Opening the home screen also starts GetAdService, read from the application's started
        // services.
        assertEquals(GetAdService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        TabLayout tabs = tabs(home);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString();
        }
        // The middle tab has an empty title.
        assertArrayEquals(new String[]{"首页", "分类", "", "消息", "我的"}, titles);
        ViewPager pager = home.findViewById(R.id.vp_content);
        Class<?>[] pages = {HomeFragment.class, ClassifyFragment.class, CircleFragment.class, MessageFragment.class, MeFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // The fragment class for each position is taken from the pager's FragmentPagerAdapter.
            assertEquals(pages[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(0, pager.getCurrentItem());

        // Tabs are tapped out of order and end on 0. Idling the main looper lets the posted page
        // change run before each check.
        for (int i : new int[]{1, 2, 4, 0}) {
            tabs.getTabAt(i).view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void tabIdAndHomeTabEventSelectATab() throws Exception {
        // Opening through the chat entry with 3 must land on the message page.
        HomeActivity home = UiTestSupport.open(HomeActivity.class, host -> UiHelp.showHomeActivityByChat(host, 3));
        assertEquals(3, page(home));

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(home, HomeActivity.class)).setup();
        // A second home screen gets TabId 4 through newIntent, which checks that an already open
        // screen switches tabs too.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("TabId", 4));
        assertEquals(4, page(controller.get()));

        HomeTabEvent event = new HomeTabEvent();
        // The event asks for page 1; the idle below delivers it before the check.
        event.setNeed(1);
        EventBus.getDefault().post(event); // as the home feed's shortcuts and a company page's menu do
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page(controller.get()));
    }

    @Test
    public void messageTabShowsTheImUnreadCountWhileSignedIn() throws Exception {
        User user = signIn(newPhone());
        // The IM login uses the signed-in user's account id and token.
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getAccid(), user.getToken()));
        HomeActivity home = UiTestSupport.open(HomeActivity.class, UiHelp::showHomeActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // With no unread messages the badge is hidden.
        assertEquals(View.GONE, badge(home).getVisibility());

        NIMClient.getService(MsgService.class).receiveMessage("acc13800000001", "你好");
        NIMClient.getService(MsgService.class).receiveMessage("acc13800000002", "在吗");
        // Two messages from two accounts make the badge show 2.
        waitFor(() -> badge(home).getVisibility() == View.VISIBLE);
        assertEquals("2", badge(home).getText().toString());

        // After sign-out the badge hides again while the pager stays on screen.
        UserUtil.clearUser();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge(home).getVisibility());
        assertTrue(home.findViewById(R.id.vp_content).isShown());
    }
}
