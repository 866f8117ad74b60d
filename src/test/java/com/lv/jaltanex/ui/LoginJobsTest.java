/*
 * Robolectric tests that walk the sign-in flows screen by screen: SMS code, password, WeChat and
 * QQ binding, profile completion, password reset and change, logging out, being signed out
 * elsewhere, and the IM sign-in that a login starts. Before each test the stub server is running,
 * no user is stored, no responses are cached and ButterKnife takes clicks. A flow opens its first
 * screen with open, then follows the app with next, which builds the activity the previous screen
 * started. Taps go through click, so posted work runs. The server's view is checked through the
 * app's API classes with call, and the local one through UserUtil.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltanex.common.permission.PermissionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.lv.jaltanex.fragment.MeFragment;
import com.netease.nimlib.sdk.auth.AuthService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForCache;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.RegisterEntity;
import com.lv.jaltanex.nimi.login.UserHelper;
import com.lv.jaltanex.service.ImLoginService;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Logging in, registering, passwords, logging out, being signed out elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void signedOut() throws Exception {
        StubServer.start();
        new DataHelperForUser().deleteAll();
        // the device's response cache lives on through the JVM's tests; start with none
        new DataHelperForCache().deleteAll();
        clicksEnabled();
    }

    /** ButterKnife drops a click until its re-enable post has run; a post left over from another test is lost. */
    static void clicksEnabled() throws Exception {
        // ButterKnife keeps the flag in a private static field, so it is set by reflection with a
        // null target.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void noProfile() {
        // With the result cleared, the next WeChat or QQ tap ends as cancelled, which the first
        // half of the WeChat test relies on.
        UMShareAPI.setResult(null);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen the given one started last, checking which it is. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Each call takes the next started intent not yet taken, so two calls on the same screen
        // read its launches one after another.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view; the main looper then runs what the tap posted (ButterKnife takes taps again after it). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the tap's posted work, including ButterKnife's re-enable, so
        // the next click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 获取验证码 and waits for the countdown, then types the code the server sent. */
    static void getCode(Activity a, String phone, int codeId) {
        click(a, R.id.tv_code);
        // The label starts with 重新发送 only once the countdown has begun, which is how the wait
        // knows the code request came back.
        waitFor(() -> text(a, R.id.tv_code).startsWith("重新发送"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // A codeId of 0 leaves the code to the caller, as the bind screen takes it in separate
        // boxes.
        if (codeId != 0) {
            type(a, codeId, StubServer.lastCode(phone));
        }
    }

    static User serverUser(String phone, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The password goes DES-encoded, as the login screens send it; the user is read from the
        // server's login answer, not from local storage.
        params.put("password", DesUtil.encode(password));
        JsonResponseEntity<RegisterEntity> jt = new Gson().fromJson(call(l -> OauthApi.login(l, params)),
                new TypeToken<JsonResponseEntity<RegisterEntity>>() { }.getType());
        return RegisterEntity.toUser(jt.data);
    }

    /** The signed-in user and company as the server sees them through the stored token (Me tab's request). */
    static JsonObject me() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 10);
        // The page and size match the Me tab's own request, and the token stored on the device
        // decides whose data comes back.
        return JsonParser.parseString(call(l -> MyDetailsApi.myFindAll(l, params))).getAsJsonObject().getAsJsonObject("data");
    }

    /** A registered phone with a password, signed out again. */
    static String userWithPassword(String password) {
        String phone = newPhone();
        // signIn gives register a signed-in session; register then sets the nickname and password,
        // and deleting the stored users signs the phone out again on the device only.
        signIn(phone);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The nickname is 买家 followed by the phone from index 7 on, which is its last four digits
        // for an 11-character phone; several tests rebuild this name to check it.
        params.put("nickName", "买家" + phone.substring(7));
        params.put("password", DesUtil.encode(password));
        call(l -> OauthApi.register(l, params));
        new DataHelperForUser().deleteAll();
        return phone;
    }

    /** Home on the Me tab, as the tab bar opens it. */
    static HomeActivity meTab() {
        // TabId 4 opens Home on the Me tab, as the tab bar does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TabId", 4);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The Me tab's header title (name, or 注册/登录 when nobody is signed in). */
    static TextView meTitle(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                // The decor is measured and laid out at 480×800 before the title view is returned,
                // so the fragment's views have been through layout when the caller reads or taps
                // it.
                View decor = home.getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 480, 800);
                return f.getView().findViewById(R.id.tv_title);
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Runs the IM sign-in service the app started and waits until IM is signed in. */
    static void runImLogin(Intent started) {
        assertEquals(ImLoginService.class.getName(), started.getComponent().getClassName());
        // startCommand delivers the captured intent to a freshly created service, as the system
        // would after the app started it.
        Robolectric.buildIntentService(ImLoginService.class, started).create().startCommand(0, 1);
        waitFor(() -> {
            // Each poll idles the main looper for 200 ms so that callbacks the IM client posts can
            // run before its status is checked.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return NIMClient.getStatus() == StatusCode.LOGINED;
        });
    }

    // a new phone signs up by SMS code, is stored, gets its push alias and goes on to complete its profile
    @Test
    public void smsCodeSignsUpNewPhone() {
        LoginWithPhoneActivity login = open(LoginWithPhoneActivity.class);
        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        getCode(login, phone, R.id.et_code);
        // The submit button is enabled only once a phone and a code have both been typed in.
        assertTrue(login.findViewById(R.id.iv_login_submit).isEnabled());
        click(login, R.id.iv_login_submit);
        waitFor(login::isFinishing);

        User user = UserUtil.getUser();
        assertEquals(phone, user.getPhone());
        // The server, asked with the stored token, must see the same phone as the local user.
        assertEquals(phone, me().getAsJsonObject("user").get("phone").getAsString());
        Intent profile = shadowOf(login).getNextStartedActivity();
        assertEquals(PerfectUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(phone, profile.getStringExtra("phone"));
        assertEquals(phone, JPushInterface.currentAlias());
        // The push alias is set to the phone and the Notification tag is added on sign-up.
        assertTrue(JPushInterface.currentTags().contains("Notification"));
    }

    // Me tab → 注册/登录 → 密码登录; the DES-encoded password signs a known phone in and the Me tab shows its name
    @Test
    public void passwordLogsInFromMeTab() {
        String phone = userWithPassword("secret123");
        HomeActivity home = meTab();
        // The title is filled in after the tab loads, so the test waits for 注册/登录 before tapping
        // it.
        waitFor(() -> "注册/登录".equals(meTitle(home).getText().toString()));
        meTitle(home).performClick();
        LoginWithPhoneActivity sms = next(home, LoginWithPhoneActivity.class);
        click(sms, R.id.tv_login_with_pass);
        // Switching to 密码登录 finishes the SMS screen rather than stacking the password screen over
        // it.
        assertTrue(sms.isFinishing());
        LoginWithPasswordActivity login = next(sms, LoginWithPasswordActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_code, "secret123");
        click(login, R.id.iv_login_submit);
        waitFor(login::isFinishing);

        // A known phone gets no follow-up screen, unlike a new phone, which is sent on to
        // PerfectUserInfoActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(phone, UserUtil.getUser().getPhone());
        String name = "买家" + phone.substring(7);
        assertEquals(name, UserUtil.getUser().getNickName());
        waitFor(() -> name.equals(meTitle(home).getText().toString()));
    }

    // WeChat sign-in: cancelled stays put; an openid bound to no phone (208) asks for a phone to bind
    @Test
    public void weChatWithoutBoundPhoneAsksForPhone() {
        LoginWithPhoneActivity login = open(LoginWithPhoneActivity.class);
        // No social result is set yet, so this first tap is cancelled and the screen stays open.
        click(login, R.id.ll_login_with_weixin);
        waitFor(() -> "取消了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // The openid is built from a fresh phone, so the server has no phone bound to it.
        String openId = "wx" + newPhone();
        UMShareAPI.setResult(Collections.singletonMap("openid", openId));
        click(login, R.id.ll_login_with_weixin);
        waitFor(login::isFinishing);
        GetCodeActivity getCode = next(login, GetCodeActivity.class);
        assertEquals(openId, getCode.getIntent().getStringExtra("openId"));
        // The server's 208 answer is passed on as loginCode, and no user is stored until a phone
        // is bound.
        assertEquals("208", getCode.getIntent().getStringExtra("loginCode"));
        assertNull(UserUtil.getUser());
    }

    // a QQ openid (209) is bound to a phone by SMS code; the next QQ sign-in logs straight in
    @Test
    public void bindingPhoneCompletesQqSignIn() {
        String openId = "qq" + newPhone();
        String phone = newPhone();
        // GetCodeActivity is built directly with the extras a QQ sign-in answering 209 would give
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCodeActivity.class)
                .putExtra("openId", openId).putExtra("loginCode", "209");
        GetCodeActivity getCode = Robolectric.buildActivity(GetCodeActivity.class, intent).setup().get();
        type(getCode, R.id.et_phone, phone);
        click(getCode, R.id.iv_get_code);
        BindPhoneActivity bind = next(getCode, BindPhoneActivity.class);
        // A codeId of 0 because this screen takes the code in six separate boxes, filled below.
        getCode(bind, phone, 0);
        ViewGroup boxes = bind.findViewById(R.id.vc_code);
        String code = StubServer.lastCode(phone);
        // Filling the sixth box completes the code; no submit tap follows, and the screen finishes
        // by itself once the bind succeeds.
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        waitFor(bind::isFinishing);
        assertEquals(phone, UserUtil.getUser().getPhone());
        // Isqq becomes "1" once the QQ openid is bound.
        assertEquals("1", UserUtil.getUser().getIsqq());

        new DataHelperForUser().deleteAll();
        // With the openid now bound, the same QQ result signs straight in with no follow-up
        // screen.
        UMShareAPI.setResult(Collections.singletonMap("openid", openId));
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        click(login, R.id.ll_login_with_qq);
        waitFor(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(phone, UserUtil.getUser().getPhone());
    }

    // after sign-up: name and password typed, avatar picked through the permission screen and the picker, all uploaded
    @Test
    public void profileCompletionUploadsAvatarNameAndPassword() throws Exception {
        String phone = newPhone();
        signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectUserInfoActivity.class).putExtra("phone", phone);
        PerfectUserInfoActivity profile = Robolectric.buildActivity(PerfectUserInfoActivity.class, intent).setup().get();
        type(profile, R.id.et_name, "新买家");
        type(profile, R.id.et_password, "goodpass1");
        // Storage permissions are granted and external storage reported mounted before the avatar
        // tap, so the permission screen can answer and the picker can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(profile, R.id.iv_user_photo);
        ShadowActivity.IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
        // The permission screen is built from the captured intent, and its result is fed back to
        // the profile screen, which then starts the picker with CHOOSE_REQUEST.
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask.intent).setup().get();
        shadowOf(profile).receiveResult(ask.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);

        File face = File.createTempFile("face", ".png");
        // An 8×8 PNG in a temp file is a real image for the upload, and both path and compress
        // path point at it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(face));
        LocalMedia media = new LocalMedia();
        media.setPath(face.getPath());
        media.setCompressPath(face.getPath());
        // putIntentResult packs the media list into the result intent that the profile screen
        // unpacks as the picker's answer.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(profile::isFinishing);

        User user = UserUtil.getUser();
        assertEquals("新买家", user.getNickName());
        // The assertion message is the head picture value itself, so a failure shows what was
        // stored.
        assertTrue(user.getHeadPic(), user.getHeadPic().startsWith("http"));
        assertEquals(user.getHeadPic(), me().getAsJsonObject("user").get("headPic").getAsString());
        // Logging in with the typed password proves that the password was saved along with the
        // name.
        assertEquals("新买家", serverUser(phone, "goodpass1").getNickName());
    }

    // 遇到问题 explains and leads to 忘记密码 (type 1) and 修改密码 (type 2)
    @Test
    public void loginHelpLeadsToForgotAndChangePassword() {
        LoginWithPhoneActivity login = open(LoginWithPhoneActivity.class);
        click(login, R.id.tv_help);
        LoginHelpActivity help = next(login, LoginHelpActivity.class);
        assertTrue(text(help, R.id.tv_forget_password).startsWith("您可以点击忘记密码，验证身份后即可重新设"));
        click(help, R.id.tv_forget_password);
        // Each next call takes one started intent, and the title tells the forgot-password type
        // from the change-password one.
        assertEquals("忘记密码", text(next(help, ForgetPasswordActivity.class), R.id.tv_title));
        click(help, R.id.tv_change_password);
        assertEquals("修改密码", text(next(help, ForgetPasswordActivity.class), R.id.tv_title));
    }

    // 忘记密码 on the password screen: phone → SMS code → new password, which then signs in
    @Test
    public void forgottenPasswordIsReset() {
        String phone = userWithPassword("oldpass12");
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.iv_next);
        waitFor(forget::isFinishing);
        ForgetPasswordNextActivity check = next(forget, ForgetPasswordNextActivity.class);
        // The phone is shown masked: the first three digits, ****, then the rest from index 7.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(check, R.id.tv_phone));
        getCode(check, phone, R.id.et_code);
        click(check, R.id.iv_next);
        SetNewPasswordActivity set = next(check, SetNewPasswordActivity.class);
        assertEquals("忘记密码", text(set, R.id.tv_title));
        type(set, R.id.et_password, "newpass12");
        click(set, R.id.iv_submit);
        waitFor(set::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The password screen is still open behind the reset flow, so the new password is typed
        // there to prove it works.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_code, "newpass12");
        click(login, R.id.iv_login_submit);
        waitFor(login::isFinishing);
        assertEquals(phone, UserUtil.getUser().getPhone());
    }

    // settings → 修改密码 for the signed-in phone
    @Test
    public void passwordIsChangedFromSettings() {
        String phone = userWithPassword("oldpass12");
        // userWithPassword leaves the phone signed out, so it is signed in again for settings to
        // act on it.
        signIn(phone);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_check_pass);
        ForgetPasswordNextActivity check = next(settings, ForgetPasswordNextActivity.class);
        assertEquals("修改密码", text(check, R.id.tv_title));
        // In change mode the check screen shows the user's nickname instead of a masked phone.
        assertEquals("买家" + phone.substring(7), text(check, R.id.tv_name));
        getCode(check, phone, R.id.et_code);
        click(check, R.id.iv_next);
        SetNewPasswordActivity set = next(check, SetNewPasswordActivity.class);
        assertEquals("修改密码", text(set, R.id.tv_title));
        type(set, R.id.et_password, "changed99");
        click(set, R.id.iv_submit);
        waitFor(set::isFinishing);
        assertEquals(phone, serverUser(phone, "changed99").getPhone());
    }

    // Me tab → settings → 退出登录: user and IM account gone, Me shows 注册/登录 again
    @Test
    public void logOutFromSettings() {
        String phone = userWithPassword("secret123");
        User user = signIn(phone);
        // postUserLogin makes the app start its IM sign-in service, which is taken from the
        // application's started services and run until IM is signed in.
        UserUtil.postUserLogin(user);
        runImLogin(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        HomeActivity home = meTab();
        waitFor(() -> ("买家" + phone.substring(7)).equals(meTitle(home).getText().toString()));
        home.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.tv_unlogin);
        waitFor(settings::isFinishing);
        assertNull(UserUtil.getUser());
        // Logging out leaves the IM account empty and the IM status UNLOGIN, as well as removing
        // the stored user.
        assertEquals("", UserHelper.getInstance().getAccount());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        waitFor(() -> "注册/登录".equals(meTitle(home).getText().toString()));
    }

    // signed in elsewhere: the kick-out screen clears the user and offers to log in again over Home
    @Test
    public void kickOutOffersLoginAgain() {
        User user = signIn(newPhone());
        UserUtil.postUserLogin(user);
        runImLogin(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Signing in elsewhere makes the app start KickOutActivity from the application, which is
        // then built from that started intent.
        NIMClient.getService(AuthService.class).signInElsewhere(user.getAccid());
        KickOutActivity kick = Robolectric.buildActivity(KickOutActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The message carries the time of the other sign-in as two-digit hours and minutes.
        assertTrue(text(kick, R.id.tv_message).matches("你的帐号于\\d\\d:\\d\\d在另一台设备上登录.*"));
        assertNull(UserUtil.getUser());
        click(kick, R.id.bt_relogin);
        // the login screen opens over Home
        assertEquals(LoginWithPhoneActivity.class.getName(), shadowOf(kick).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(kick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kick.isFinishing());
    }

    // a login starts the IM sign-in in the background with the answer's accid and token
    @Test
    public void loginSignsInToIm() {
        String phone = userWithPassword("secret123");
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_code, "secret123");
        click(login, R.id.iv_login_submit);
        waitFor(login::isFinishing);
        User user = UserUtil.getUser();
        // The service intent carries the login answer's accid as UserName and its token as
        // Password.
        Intent started = shadowOf(login).getNextStartedService();
        assertEquals(user.getAccid(), started.getStringExtra("UserName"));
        assertEquals(user.getToken(), started.getStringExtra("Password"));
        runImLogin(started);
        // Once IM is signed in, UserHelper holds the same accid the login returned.
        assertEquals(user.getAccid(), UserHelper.getInstance().getAccount());
    }
}
