/*
 * Robolectric tests drive the app's push and IM behaviour through its screens, then read the push
 * library's alias and tags or the notification manager to see the effect. Before and after each
 * test the stored user is deleted, so every test starts signed out and no sign-in carries into the
 * next test. The setting helper opens the message-setting screen for a kind number from a bare
 * host activity. The loginByCode helper runs the SMS-code login, taking the code the stub server
 * issued for that phone. The login test depends on switch states saved while signed out still
 * applying at the next login.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.MessageJobsTest.click;
import static com.lv.jaltanex.ui.MessageJobsTest.imLogin;
import static com.lv.jaltanex.ui.MessageJobsTest.open;
import static com.lv.jaltanex.ui.MessageJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.service.PushService;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Push registration, alias and tags, the push switches, IM notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void signedOut() {
        // The stub server has to be running before anything the app starts at launch makes a
        // request.
        StubServer.start();
        new DataHelperForUser().deleteAll();
    }

    // the stored user outlives the test; the next test's app would sign it in to IM at start
    @After
    public void signOut() {
        new DataHelperForUser().deleteAll();
    }

    // the app registers the device for push at start and declares the push service in its own process
    @Test
    public void appRegistersForPushAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No test code registers the device, so a non-empty registration id can only come from
        // what the application did at start.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        // The service's declared process name must be the package name plus ":pushcore", so it
        // runs apart from the app's main process.
        assertEquals(app.getPackageName() + ":pushcore",
                app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0).processName);
    }

    // a login sets the phone as alias and tags notices and recommendations; a kind switched off
    // (stored while signed out, which opens the login) is not subscribed at the next login
    @Test
    public void loginSubscribesAllButSwitchedOffKinds() {
        String phone = newPhone();
        // A bare activity gives UiHelp something to start the login screen from; open then builds
        // the screen it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showLoginWithPhoneActivity(host);
        loginByCode(open(host, LoginWithPhoneActivity.class), phone);
        // A first login with no switch changed sets the phone as alias and subscribes both tags;
        // set equality ignores order.
        assertEquals(phone, JPushInterface.currentAlias());
        assertEquals(tags("Notification", "Recomment"), JPushInterface.currentTags());

        UserUtil.clearUser();
        // Both switches are clicked while signed out, which stores their state; the click on the
        // kind-2 screen also starts the login used next.
        click(setting(1).findViewById(R.id.iv_switch));
        SettingMessageActivity daily = setting(2);
        click(daily.findViewById(R.id.iv_switch));
        // The second login uses a new phone, yet the alias still holds the first phone: with kind
        // 1 off this login sets no alias, so the old one stays. With kind 2 off, Recomment is not
        // subscribed.
        loginByCode(open(daily, LoginWithPhoneActivity.class), newPhone());
        assertEquals(phone, JPushInterface.currentAlias());
        assertEquals(tags("Notification"), JPushInterface.currentTags());
    }

    // signed in, each switch mutes its kind (alias or Recomment tag) and un-mutes it; the screen keeps the state
    @Test
    public void switchesMuteAndRestoreTheirKind() {
        String phone = newPhone();
        signIn(phone);
        SettingMessageActivity hudong = setting(1);
        // Type 1 is the kind whose screen carries this title, and its switch controls the alias.
        assertEquals("互动消息", text(hudong.getWindow().getDecorView(), R.id.tv_title));
        click(hudong.findViewById(R.id.iv_switch));
        assertNull(JPushInterface.currentAlias());
        // Muted, the switch shows ic_message_open; un-muted, ic_message_off.
        assertEquals(R.drawable.ic_message_open, icon(hudong));
        click(hudong.findViewById(R.id.iv_switch));
        assertEquals(phone, JPushInterface.currentAlias());
        assertEquals(R.drawable.ic_message_off, icon(hudong));

        SettingMessageActivity daily = setting(2);
        click(daily.findViewById(R.id.iv_switch));
        assertFalse(JPushInterface.currentTags().contains("Recomment"));
        // The icon is read from a newly opened kind-2 screen, which shows the state is stored and
        // not only held by the clicked view.
        assertEquals(R.drawable.ic_message_open, icon(setting(2)));
        click(daily.findViewById(R.id.iv_switch));
        assertTrue(JPushInterface.currentTags().contains("Recomment"));
        assertEquals(R.drawable.ic_message_off, icon(setting(2)));
        // Signed in, a switch click starts no screen, unlike the signed-out case where it opens
        // the login.
        assertNull(shadowOf(daily).getNextStartedActivity());
    }

    // the app turns IM notifications on at start: a message for the signed-in account shows in the status bar
    @Test
    public void imMessageShowsAsNotification() {
        // signIn returns the value imLogin needs to sign that user in to IM.
        imLogin(signIn(newPhone()));
        NIMClient.getService(MsgService.class).receiveMessage("acc13800000004", "样品已寄出");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification means the incoming message posted one and nothing else was
        // posted.
        assertEquals(1, shown.size());
        // The notification title is the sender's account and the text is the message body.
        assertEquals("acc13800000004", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("样品已寄出", shadowOf(shown.get(0)).getContentText().toString());
    }

    private static SettingMessageActivity setting(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showMessageSettingActivity(host, type);
        return open(host, SettingMessageActivity.class);
    }

    private static int icon(SettingMessageActivity setting) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the test
        // compares resource ids rather than images.
        return shadowOf(((ImageView) setting.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId();
    }

    private static void loginByCode(LoginWithPhoneActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login.findViewById(R.id.tv_code));
        // The code request is asynchronous, so the wait lasts until the server has a code for this
        // phone and the code button's label starts with 重新发送.
        waitFor(() -> StubServer.lastCode(phone) != null && text(login.getWindow().getDecorView(), R.id.tv_code).startsWith("重新发送"));
        ((EditText) login.findViewById(R.id.et_code)).setText(StubServer.lastCode(phone));
        click(login.findViewById(R.id.iv_login_submit));
        // A finishing login screen marks a completed login; callers check alias and tags only
        // after it.
        waitFor(login::isFinishing);
    }

    private static LinkedHashSet<String> tags(String... tags) {
        // A LinkedHashSet keeps argument order, but comparing it with the library's tag set checks
        // contents only.
        return new LinkedHashSet<>(Arrays.asList(tags));
    }
}
