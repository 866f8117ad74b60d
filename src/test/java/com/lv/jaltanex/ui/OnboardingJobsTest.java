/*
 * Drives the app's first-run path under Robolectric: the consent dialog on the splash, the
 * permission screen the splash starts for a result, the welcome guide, and the industry choice
 * that decides whether the home screen opens. Each test starts signed out, with debounced clicks
 * re-enabled. It seeds SharedPreferences or granted permissions to skip earlier stages, then
 * launches the splash as the launcher would and follows the screens it starts. Started screens are
 * read from Robolectric's start queues, so helpers pop each start once and keep the plain and
 * for-result queues in step. A start left unread can turn up again in a later assertion.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.common.permission.PermissionActivity;
import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.service.SubmitIndustryService;
import com.lv.jaltanex.utils.Constants;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.FirstDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

/** Consent, start-up permissions, the welcome guide and choosing industries. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /**
     * These permission names are compared against the array the splash sends to the permission
     * screen, and assertions list them in the order they are requested.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // Butterknife's debouncer clears this static flag on each click and sets it back from a
        // post on the main looper; forcing it true lets several clicks in one test go through even
        // when that post has not run.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Deleting every stored user leaves each test signed out, which the industry tests rely on
        // to tell local-only saving from submission to the account.
        new DataHelperForUser().deleteAll();
    }

    /** A launcher tap: the manifest's launcher activity with the launcher's intent. */
    private LoadActivity launch() {
        // ACTION_MAIN with the launcher category matches what a home-screen tap sends, so any
        // branch the splash takes on its intent behaves as in a real start.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadActivity.class);
        // setup() runs create, start, post-create and resume and makes the activity visible, so
        // the consent dialog or permission request has already been issued when this returns.
        return Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
    }

    /**
     * Writes one preference synchronously with commit() so the next launch reads it; a Boolean is
     * stored as a boolean and anything else is cast to String, so other types throw
     * ClassCastException.
     */
    private void pref(String file, String key, Object value) {
        if (value instanceof Boolean) {
            app.getSharedPreferences(file, 0).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            app.getSharedPreferences(file, 0).edit().putString(key, (String) value).commit();
        }
    }

    /** The next screen started for a result (Robolectric keeps one list of started screens for all). */
    private static ShadowActivity.IntentForResult askedFor(Activity activity) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Pops the same start from the plain queue as well, so a later getNextStartedActivity
        // returns the screen started after this one rather than this one again.
        shadowOf(activity).getNextStartedActivity();
        return asked;
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every post due in that time, which is
        // how the splash's delayed navigation is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers the permission screen the splash started as the user does, and hands its result back. */
    private void answerPermissions(LoadActivity load, ShadowActivity.IntentForResult asked, boolean grantStorage) {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        // The permission screen asks the system on setup; that request is discarded here, since
        // only the requested names and request code are needed.
        askedFor(screen); // the system's permission prompt
        String[] requested = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[requested.length];
        for (int i = 0; i < requested.length; i++) {
            // Phone state is always granted and storage only when asked for, so with grantStorage
            // false a request of {PHONE, READ, WRITE} is answered {GRANTED, DENIED, DENIED}.
            boolean grant = grantStorage || requested[i].equals(PHONE);
            answers[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                // Granting in the application shadow as well makes later permission checks see the
                // grant, as a second launch on a device would.
                shadowOf(app).grantPermissions(requested[i]);
            }
        }
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, requested, answers);
        // The permission screen must finish once answered; its result code and data are then
        // handed to the splash as if the system had returned them.
        assertTrue(screen.isFinishing());
        shadowOf(load).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void consentLinksOpenTheirScreensAndAgreeingContinues() {
        LoadActivity load = launch();
        // The first launch without the consent flag shows the consent dialog; the cast fails if
        // the latest dialog is of another type.
        FirstDialog dialog = (FirstDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_click);
        // The dialog's text carries exactly two clickable links: the first opens the user
        // agreement and the second the privacy policy.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(text);
        // The agreement screen is built from the intent the link started, so its title is checked
        // and not just its class.
        Activity agreement = Robolectric.buildActivity(AppAgreementActivity.class, shadowOf(load).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        links[1].onClick(text);
        assertEquals(YinSiPolicyActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        // Following either link leaves the dialog up, so the user can still agree or refuse
        // afterwards.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_ds_right).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(load.isFinishing());
        // Agreeing stores the flag under key_first_in/load, keeps the splash alive and goes on to
        // the permission request.
        assertTrue(app.getSharedPreferences("key_first_in", 0).getBoolean("load", false));
        ShadowActivity.IntentForResult asked = askedFor(load);
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());

        // a later start asks no more
        launch();
        // The latest dialog is still the first one, so the relaunch, with the flag stored, showed
        // no new consent dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentInAnyWayExits() {
        LoadActivity load = launch();
        FirstDialog dialog = (FirstDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ds_left).performClick();
        // Running queued posts lets the refusal finish the splash.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(load.isFinishing());
        // A refusal leaves the consent flag unset, so the next launch asks again, which the second
        // half of the test relies on.
        assertFalse(app.getSharedPreferences("key_first_in", 0).getBoolean("load", false));
        assertNull(shadowOf(load).getNextStartedActivityForResult());

        // Back closes the dialog, which counts as a refusal too
        LoadActivity again = launch();
        FirstDialog second = (FirstDialog) ShadowDialog.getLatestDialog();
        assertFalse(again.isFinishing());
        // Back on the dialog is handled like the refuse button.
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void grantedPermissionsLeadOnToTheGuide() {
        // Presetting consent skips the dialog, so the launch goes straight to the permission
        // request.
        pref("key_first_in", "load", true);
        LoadActivity load = launch();
        ShadowActivity.IntentForResult asked = askedFor(load);
        // The request code must match the one the splash checks when the permission result
        // returns.
        assertEquals(Constants.RESPOND_PERMISSION, asked.requestCode);
        assertArrayEquals(new String[]{PHONE, READ, WRITE},
                asked.intent.getBundleExtra(PermissionActivity.KEY_DATA).getStringArray(PermissionActivity.KEY_PERMISSION));

        answerPermissions(load, asked, true);
        ShadowActivity.IntentForResult guide = askedFor(load);
        assertEquals(WelcomeActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The guide is started for a result with request code 1, and the splash waits for it to
        // come back before choosing the next screen.
        assertEquals(1, guide.requestCode);
    }

    @Test
    public void deniedStorageClosesTheAppAndPhoneStateIsAskedOncePerVersion() {
        pref("key_first_in", "load", true);
        LoadActivity load = launch();
        // Phone state is granted and storage is refused.
        answerPermissions(load, askedFor(load), false);
        // Ten seconds covers any delayed navigation the splash posts; with storage refused none
        // starts and the splash only finishes.
        idle(10);
        assertNull(shadowOf(load).getNextStartedActivityForResult());
        assertNull(shadowOf(load).getNextStartedActivity());
        assertTrue(load.isFinishing());

        LoadActivity next = launch();
        ShadowActivity.IntentForResult asked = askedFor(next);
        // On the next launch only the two storage permissions are requested; phone state, granted
        // in the first round, is left out.
        assertArrayEquals(new String[]{READ, WRITE},
                asked.intent.getBundleExtra(PermissionActivity.KEY_DATA).getStringArray(PermissionActivity.KEY_PERMISSION));
    }

    @Test
    public void welcomeGuideShowsThreePagesThenIndustryChoice() {
        pref("key_first_in", "load", true);
        // With consent stored and every permission already granted, the splash skips the
        // permission screen and opens the guide directly.
        shadowOf(app).grantPermissions(PHONE, READ, WRITE);
        LoadActivity load = launch();
        ShadowActivity.IntentForResult started = askedFor(load);
        // The guide receives state 1 in its intent.
        assertEquals(1, started.intent.getIntExtra("state", 0));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started.intent).setup().get();
        ViewPager pages = welcome.findViewById(R.id.vp_welcome);
        assertEquals(3, pages.getAdapter().getCount());
        // the splash waits while the guide is open
        idle(5);
        // After five seconds the splash has started no other screen, since it waits for the
        // guide's result.
        assertNull(shadowOf(load).getNextStartedActivity());

        // Jumps to the last of the three pages without animation; idling lets the pager attach and
        // lay out its page views before the click.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the pager's last child view, which finishes the guide with RESULT_OK.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
        // The guide's result is handed to the splash by hand, as Robolectric does not route it
        // between the two activities.
        shadowOf(load).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(SelectIndustryActivity.class.getName(), next.getComponent().getClassName());
        // The industry screen is opened with FIRST set to true, and the splash finishes behind it.
        assertTrue(next.getBooleanExtra("FIRST", false));
        assertTrue(load.isFinishing());
    }

    @Test
    public void aSecondStartOfTheSameVersionSkipsTheGuide() {
        pref("key_first_in", "load", true);
        shadowOf(app).grantPermissions(PHONE, READ, WRITE);
        LoadActivity first = launch();
        // Building the guide from the first launch's intent and then storing an industry choice
        // gives the state in which a second launch of the same version goes to the home screen.
        Robolectric.buildActivity(WelcomeActivity.class, askedFor(first).intent).setup();
        pref("key_select_industry_info", "select", "机电");

        LoadActivity second = launch();
        // No for-result start means that neither the permission screen nor the guide opened.
        assertNull(shadowOf(second).getNextStartedActivityForResult());
        // Four seconds lets the splash's delayed start of the home screen run.
        idle(4);
        assertEquals(HomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    private static void tapRow(RecyclerView grid, int position) {
        // A zero spec is UNSPECIFIED with size zero; the fixed 480 by 1600 layout that follows
        // then binds view holders for the rows on screen, since findViewHolderForAdapterPosition
        // returns null for a position with no attached holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void firstChoiceOfIndustriesIsSavedOnTheAccountAndOpensHome() throws Exception {
        // A fresh phone number gives a new account, so its stored industries start empty.
        String phone = newPhone();
        signIn(phone);
        SelectIndustryActivity screen = UiTestSupport.open(SelectIndustryActivity.class,
                host -> UiHelp.showSelectIndustryActivity(host, true));
        RecyclerView grid = screen.findViewById(R.id.rv_content);
        // The grid lists 27 industries, and rows 0 and 2 are picked.
        assertEquals(27, grid.getAdapter().getItemCount());
        tapRow(grid, 0);
        tapRow(grid, 2);
        screen.findViewById(R.id.tv_submit).performClick();

        // The choice is saved locally as the picked names joined by a comma.
        assertEquals("机电,磨料", app.getSharedPreferences("key_select_industry_info", 0).getString("select", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A signed-in user's choice is also handed to SubmitIndustryService; Robolectric only
        // records the start, so the test creates the service and runs one command itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SubmitIndustryService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(SubmitIndustryService.class, service).create().startCommand(0, 1);
        // Waits until the submission has updated the signed-in user, then signs in again to read
        // the value the server now holds.
        waitFor(() -> "机电,磨料".equals(UserUtil.getUser().getCircleCategorys()));
        assertEquals("机电,磨料", signIn(phone).getCircleCategorys());
    }

    @Test
    public void noChoiceIsRefusedAndALaterVisitRestoresTheMergedChoice() throws Exception {
        SelectIndustryActivity first = UiTestSupport.open(SelectIndustryActivity.class,
                host -> UiHelp.showSelectIndustryActivity(host, true));
        // Submitting with nothing selected shows a toast and keeps the screen open.
        first.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少选择一项你喜欢的行业", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        tapRow(first.findViewById(R.id.rv_content), 1);
        first.findViewById(R.id.tv_submit).performClick();
        // The user is still signed out from setup, so the second submission saves locally and
        // starts no service.
        assertNull(shadowOf(app).getNextStartedService()); // signed out: kept locally only

        // Empties the application-wide start queue that the activity shadows read, so the home
        // screen opened by the first submission is not taken for a start by the later screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget the home screen the first choice opened
        }
        signIn(newPhone());
        // The new account's user is given one industry before the screen opens.
        UserUtil.getUser().setCircleCategorys("电缆");
        SelectIndustryActivity later = UiTestSupport.open(SelectIndustryActivity.class,
                host -> UiHelp.showSelectIndustryActivity(host, false));
        later.findViewById(R.id.tv_submit).performClick();
        // Submitting saves the earlier local choice followed by the account's industry, in that
        // order.
        assertEquals("工具,电缆", app.getSharedPreferences("key_select_industry_info", 0).getString("select", ""));
        // Outside the first run, submitting does not open the home screen.
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
