/*
 * Tests the profile screens against the test server: another person's center with the posts and
 * shops they follow and a follow button, one's own center, uploading an avatar, and editing the
 * nickname and introduction. Accounts are new phone numbers signed in through JobTestSupport.
 * Server-side setup uses direct API calls through call, and the server's copy of a user is read
 * back through findMyFocusPublish. Checks compare the screen, the locally stored user and the
 * server copy, and each test ends signed out by deleting the stored users.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.settle;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.MeJobsTest.map;
import static com.lv.jaltanex.ui.MeJobsTest.started;
import static com.lv.jaltanex.ui.MeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltanex.common.permission.PermissionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.utils.UiHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** A person's center, my avatar, nickname and introduction. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void signOut() {
        // Deletes every stored user so that the next test starts signed out.
        new DataHelperForUser().deleteAll();
    }

    // another person's center shows them, the posts and shops they follow, and lets me follow them
    @Test
    public void personalCenterShowsFollowsAndFollowsThePerson() throws Exception {
        String person = newPhone();
        // The person signs in first, so the register call and the follows below act on their
        // account.
        signIn(person);
        // substring(7) takes the phone number from its eighth character on, which makes the
        // nickname differ from one account to the next.
        call(l -> OauthApi.register(l, map("nickName", "主页" + person.substring(7), "introduce", "做灯具批发", "phone", person)));
        call(l -> CircleApi.saveFocus(l, map("publishId", "p3")));
        call(l -> MyDetailsApi.saveFocusCpy(l, map("phone", "13800000003")));
        // A second new account views the center, so it is shown as someone else's.
        signIn(newPhone());
        PersonalCenterActivity center = UiTestSupport.open(PersonalCenterActivity.class, h -> UiHelp.showPersonalCenterActivity(h, person));
        waitFor(() -> ("主页" + person.substring(7)).equals(text(center, R.id.tv_user_name)));
        assertEquals("做灯具批发", text(center, R.id.tv_user_describe));
        assertEquals("TA关注的帖子", text(center, R.id.tv_circle));
        // The edit action is hidden on another person's center.
        assertEquals(View.GONE, center.findViewById(R.id.tv_edit).getVisibility());
        waitFor(() -> UiTestSupport.findText(center, "LED投光灯防水等级怎么看") != null);
        // The shop tab replaces the followed posts with the followed shops.
        tap(center.findViewById(R.id.ll_shop));
        waitFor(() -> UiTestSupport.findText(center, "佛山光明照明电器厂") != null);

        View header = center.findViewById(R.id.abl_header);
        assertEquals("关注", ((TextView) header.findViewById(R.id.tv_attention)).getText().toString());
        // Following is done from the header; the label changes once the server answers, and a
        // toast confirms it.
        tap(header.findViewById(R.id.ll_shop_attention));
        waitFor(() -> "已关注".equals(((TextView) header.findViewById(R.id.tv_attention)).getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Seen by the signed-in viewer, the server's status for the person is now 1.
        assertEquals("1", user(person).get("status").getAsString());
    }

    // my own center offers 编辑, which opens my personal info
    @Test
    public void ownCenterEditsPersonalInfo() throws Exception {
        String me = newPhone();
        signIn(me);
        // Registering sets the nickname on the server before the center loads it.
        call(l -> OauthApi.register(l, map("nickName", "自己" + me.substring(7), "phone", me)));
        PersonalCenterActivity center = UiTestSupport.open(PersonalCenterActivity.class, h -> UiHelp.showPersonalCenterActivity(h, me));
        assertEquals("我关注的帖子", text(center, R.id.tv_circle));
        assertEquals("我关注的店铺", text(center, R.id.tv_shop));
        // The follow button is hidden on one's own center.
        assertEquals(View.GONE, center.findViewById(R.id.abl_header).findViewById(R.id.ll_shop_attention).getVisibility());
        waitFor(() -> ("自己" + me.substring(7)).equals(text(center, R.id.tv_user_name)));
        tap(center.findViewById(R.id.tv_edit));
        // Asserts that the edit tap started the personal info screen.
        started(center, PersonalInfoActivity.class);
    }

    // a photo picked for the avatar is uploaded; the screen, the stored user and the server show it
    @Test
    public void avatarIsUploadedAndKept() throws Exception {
        String me = newPhone();
        signIn(me);
        // Opens personal info through UiHelp from a host activity, then picks an avatar on it.
        pickAvatar(UiTestSupport.open(PersonalInfoActivity.class, UiHelp::showPersonalInfoActivity));

        String url = storedAvatar();
        // The stored avatar URL and the server's headPic must be the same string.
        assertEquals(url, user(me).get("headPic").getAsString());
        assertTrue(url.endsWith(".png"));
    }

    // an upload answered after personal info closed is still stored, and nothing is drawn on the closed screen
    @Test
    public void avatarAnsweredAfterTheScreenClosedIsKept() throws Exception {
        String me = newPhone();
        signIn(me);
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup();
        pickAvatar(info.get());
        // Destroying the screen right after the pick means the upload's answer arrives on a closed
        // screen; it must still reach the stored user and the server.
        info.pause().stop().destroy();

        assertEquals(storedAvatar(), user(me).get("headPic").getAsString());
    }

    /** The stored user's avatar, once an uploaded file has become it. */
    private static String storedAvatar() {
        // Waits for an avatar that contains /files/, the form of an uploaded file's URL; a null or
        // any other value keeps it waiting.
        waitFor(() -> new DataHelperForUser().getUser().getHeadPic() != null && new DataHelperForUser().getUser().getHeadPic().contains("/files/"));
        return new DataHelperForUser().getUser().getHeadPic();
    }

    /** Taps the avatar, grants storage and returns one picked photo, which starts the upload. */
    private static void pickAvatar(PersonalInfoActivity info) throws Exception {
        // With both storage permissions granted and storage mounted, the permission screen
        // finishes on setup with its result, and the gallery opens next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime"); // the gallery ignores an open within 800 ms of the last
        lastOpen.setAccessible(true);
        // Zero puts the last open far in the past, so this tap opens the gallery however recently
        // an earlier test did.
        lastOpen.setLong(null, 0);
        tap(info.findViewById(R.id.iv_personal_image));
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        // The permission screen's result is handed back by hand, which makes personal info go on
        // to the gallery.
        shadowOf(info).receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());

        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // A small real file gives the upload bytes to send; its path serves as both the path and
        // the compressed path.
        File photo = File.createTempFile("face", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        media.setCompressed(true);
        // Returning the photo as the gallery's result starts the upload; the method returns
        // without waiting for it.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    // the name and the introduction are edited from personal info; both stay after the edit screens close
    @Test
    public void nicknameAndIntroductionAreSaved() throws Exception {
        String me = newPhone();
        signIn(me);
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup();
        tap(info.get().findViewById(R.id.ll_personal_name));
        // Builds the name editor from the intent that personal info started.
        CheckPersonalNameActivity name = Robolectric.buildActivity(CheckPersonalNameActivity.class,
                started(info.get(), CheckPersonalNameActivity.class)).setup().get();
        ((EditText) name.findViewById(R.id.et_introduce)).setText("新名字" + me.substring(7));
        tap(name.findViewById(R.id.tv_submit));
        // The editor finishes once the save is accepted; waiting for that keeps the two edits in
        // order.
        waitFor(name::isFinishing);

        tap(info.get().findViewById(R.id.ll_personal_introduce));
        CheckPersonalIntroduceActivity intro = Robolectric.buildActivity(CheckPersonalIntroduceActivity.class,
                started(info.get(), CheckPersonalIntroduceActivity.class)).setup().get();
        ((EditText) intro.findViewById(R.id.et_introduce)).setText("专营劳保用品");
        tap(intro.findViewById(R.id.tv_submit));
        waitFor(intro::isFinishing);

        // Clears the helper's DAO session, so the values shown after resuming are read again
        // rather than taken from objects already held.
        new DataHelperForUser().clearDaoSession();
        // Pausing and resuming makes personal info refresh its fields from the stored user.
        info.pause().resume();
        assertEquals("新名字" + me.substring(7), text(info.get(), R.id.tv_personal_name));
        assertEquals("专营劳保用品", text(info.get(), R.id.tv_personal_introduce));
        JsonObject server = user(me);
        assertEquals("新名字" + me.substring(7), server.get("nickName").getAsString());
        assertEquals("专营劳保用品", server.get("introduce").getAsString());
    }

    // rule: an empty nickname or introduction is refused before anything is sent
    @Test
    public void emptyNameAndIntroductionAreRefused() throws Exception {
        String me = newPhone();
        signIn(me);
        call(l -> OauthApi.register(l, map("nickName", "原名", "introduce", "原简介", "phone", me)));
        // Signing in again loads the registered name and introduction into the stored user, and
        // the name editor is prefilled from it.
        signIn(me);
        CheckPersonalNameActivity name = UiTestSupport.open(CheckPersonalNameActivity.class, UiHelp::showCheckPersonalNameActivity);
        assertEquals("原名", text(name, R.id.et_introduce));
        ((EditText) name.findViewById(R.id.et_introduce)).setText("   ");
        // Spaces alone count as empty, so this submit is refused with a toast.
        tap(name.findViewById(R.id.tv_submit));
        assertEquals("请输入个人名称", ShadowToast.getTextOfLatestToast());
        CheckPersonalIntroduceActivity intro = UiTestSupport.open(CheckPersonalIntroduceActivity.class, UiHelp::showCheckPersonalIntroduceActivity);
        ((EditText) intro.findViewById(R.id.et_introduce)).setText("");
        tap(intro.findViewById(R.id.tv_submit));
        assertEquals("请输入个人简介", ShadowToast.getTextOfLatestToast());

        // Waits 300 ms so that any request a submit might have sent could land before the server
        // and local copies are checked.
        settle(300);
        assertFalse(name.isFinishing() || intro.isFinishing());
        assertEquals("原名", user(me).get("nickName").getAsString());
        assertEquals("原简介", user(me).get("introduce").getAsString());
        // The local user also keeps the original name.
        assertEquals("原名", new DataHelperForUser().getUser().getNickName());
    }

    // ---- helpers ----

    /** The person as the server now holds them, seen by the signed-in user. */
    private static JsonObject user(String phone) {
        // Reads data.user from the followed-posts query for that phone, asking for the first page
        // of 20; the fields read are those of the server's answer.
        return JsonParser.parseString(call(l -> MyDetailsApi.findMyFocusPublish(l, map("phone", phone, "page", 1, "pageSize", 20))))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user");
    }

    private static String text(Activity activity, int id) {
        // This also works for an EditText, which is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
