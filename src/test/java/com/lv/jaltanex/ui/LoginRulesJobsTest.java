/*
 * Checks the refusals around signing in: wrong SMS codes and passwords, input too short or too
 * long to send, an unregistered phone on the reset path, a reset without a valid code, and an
 * expired token. Each test drives real activities under Robolectric against the stub server. It
 * then waits for the expected toast and asserts that the screen stays open and nothing is stored.
 * The setup clears stored users before each test, so every test begins signed out.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static com.lv.jaltanex.JobTestSupport.newPhone;
import static com.lv.jaltanex.JobTestSupport.signIn;
import static com.lv.jaltanex.JobTestSupport.waitFor;
import static com.lv.jaltanex.ui.LoginJobsTest.click;
import static com.lv.jaltanex.ui.LoginJobsTest.getCode;
import static com.lv.jaltanex.ui.LoginJobsTest.next;
import static com.lv.jaltanex.ui.LoginJobsTest.open;
import static com.lv.jaltanex.ui.LoginJobsTest.type;
import static com.lv.jaltanex.ui.LoginJobsTest.userWithPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lv.jaltanex.R;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.StubServer;

/** The rules and error paths the login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesJobsTest {

    @Before
    public void signedOut() throws Exception {
        // Every test talks to this in-process server, so it must be up before any screen is
        // opened.
        StubServer.start();
        // Clears the stored user so no test starts signed in from an earlier one.
        new DataHelperForUser().deleteAll();
        LoginJobsTest.clicksEnabled();
    }

    // a wrong SMS code or password shows the server's message, stores nobody and keeps the screen
    @Test
    public void wrongCodeOrPasswordShowsServerMessage() {
        LoginWithPhoneActivity sms = open(LoginWithPhoneActivity.class);
        String phone = newPhone();
        type(sms, R.id.et_phone, phone);
        getCode(sms, phone, 0);
        // Picks a code that surely differs from the one just sent: if the stub sent "000000" this
        // types "111111", otherwise "000000".
        type(sms, R.id.et_code, StubServer.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(sms, R.id.iv_login_submit);
        // Polls until the latest toast carries the server's message; the screen must still be open
        // afterwards.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.isFinishing());

        String known = userWithPassword("secret123");
        LoginWithPasswordActivity password = open(LoginWithPasswordActivity.class);
        type(password, R.id.et_phone, known);
        type(password, R.id.et_code, "secret124");
        click(password, R.id.iv_login_submit);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isFinishing());
        // Neither failed attempt may leave a user stored.
        assertNull(UserUtil.getUser());
    }

    // an empty or short phone, or a password under 8 or over 20 characters, is refused before any request
    @Test
    public void shortInputIsRefusedBeforeAnyRequest() {
        LoginWithPhoneActivity sms = open(LoginWithPhoneActivity.class);
        click(sms, R.id.tv_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        // Drops the first digit, leaving a ten-digit number, so the length check fires rather than
        // the empty check.
        type(sms, R.id.et_phone, phone.substring(1));
        click(sms, R.id.tv_code);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.findViewById(R.id.tv_code).isEnabled());
        type(sms, R.id.et_code, "123456");
        assertFalse(sms.findViewById(R.id.iv_login_submit).isEnabled());
        // The stub recorded no code for the short number, so no request reached it.
        assertNull(StubServer.lastCode(phone.substring(1)));

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, phone.substring(1));
        assertFalse(forget.findViewById(R.id.iv_next).isEnabled());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPasswordActivity.class)
                .putExtra("phone", phone).putExtra("type", 1);
        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
        // Eleven characters with the spaces but only seven digits; the test expects the padding
        // not to count toward the eight-character minimum.
        type(set, R.id.et_password, "  1234567  ");
        assertFalse(set.findViewById(R.id.iv_submit).isEnabled());
        type(set, R.id.et_password, "12345678");
        assertTrue(set.findViewById(R.id.iv_submit).isEnabled());
        // Twenty-one characters, one over the upper bound, so the button turns off again.
        type(set, R.id.et_password, "123456789012345678901");
        assertFalse(set.findViewById(R.id.iv_submit).isEnabled());
    }

    // 忘记密码 for a phone nobody registered shows the server's answer and goes no further
    @Test
    public void unregisteredPhoneCannotResetPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("type", 1);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(forget, R.id.et_phone, newPhone());
        click(forget, R.id.iv_next);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        // Nothing was started, so the flow stops on this screen.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    // a new password needs a code that was asked for, and the code typed on the next screen must be that one
    @Test
    public void newPasswordNeedsTheRequestedCode() {
        String phone = userWithPassword("oldpass12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordNextActivity.class)
                .putExtra("phone", phone).putExtra("type", 1);
        ForgetPasswordNextActivity check = Robolectric.buildActivity(ForgetPasswordNextActivity.class, intent).setup().get();
        // Five digits keep the button off; the sixth digit on the next line enables it.
        type(check, R.id.et_code, "12345");
        assertFalse(check.findViewById(R.id.iv_next).isEnabled());
        type(check, R.id.et_code, "123456");
        click(check, R.id.iv_next);
        SetNewPasswordActivity set = next(check, SetNewPasswordActivity.class);
        type(set, R.id.et_password, "newpass12");
        click(set, R.id.iv_submit);
        // No code was requested for this phone in this test, so the submit is refused even though
        // the screen accepted a six-digit code.
        waitFor(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(set.isFinishing());

        // A fresh check screen built from the same intent; this time a code is requested first.
        check = Robolectric.buildActivity(ForgetPasswordNextActivity.class, intent).setup().get();
        getCode(check, phone, 0);
        type(check, R.id.et_code, StubServer.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(check, R.id.iv_next);
        set = next(check, SetNewPasswordActivity.class);
        type(set, R.id.et_password, "newpass12");
        click(set, R.id.iv_submit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(set.isFinishing());
        // The old password still signs in on the server, so neither attempt changed it.
        assertEquals(phone, LoginJobsTest.serverUser(phone, "oldpass12").getPhone());
    }

    // an answer 210 (the stored login is no longer valid) clears the stored user
    @Test
    public void answer210ClearsStoredUser() {
        User user = signIn(newPhone());
        // Prefixing the token makes it one the server no longer accepts, while the stored row
        // keeps everything else.
        user.setToken("stale" + user.getToken());
        new DataHelperForUser().insertOrReplace(user);
        HashMap<String, Object> params = new HashMap<>();
        params.put("city", "武汉");
        // Any signed-in request will do; this one sends the altered token.
        String body = call(l -> SystemApi.firstTopFindAll(l, params));
        // The body is passed as the failure message so a wrong answer shows up in the report.
        assertTrue(body, body.contains("\"210\""));
        assertNull(UserUtil.getUser());
    }
}
