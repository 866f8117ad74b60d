/*
 * Walks a new phone through SMS sign-up and then password login against the stub server. A wrong
 * code must fail with ApiFailedException, and the right one answers 207. The signed-up user is
 * stored so that the register call setting a DES-encoded password is sent signed in; the local
 * user is then deleted before logging in by password. That login answers 200 with a different
 * token and level 0, and a wrong password fails with code 201.
 */
package com.lv.jaltanex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.RegisterEntity;
import com.lv.jaltanex.http.exception.ApiFailedException;
import com.lv.jaltanex.utils.DesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OauthApiServerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static User user(String body) {
        JsonResponseEntity<RegisterEntity> jt = new Gson().fromJson(body,
                new TypeToken<JsonResponseEntity<RegisterEntity>>() { }.getType());
        return RegisterEntity.toUser(jt.data);
    }

    @Test
    public void signsUpWithCodeThenLogsInWithPassword() throws Exception {
        // "139" plus eight zero-padded digits of nanoTime, e.g. 12345 gives 13900012345; the
        // prefix keeps it apart from the seeded 138 owners.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ServerCall.ok(l -> OauthApi.sendCode(l, params));
        String code = StubServer.lastCode(phone);
        // Picks a code that surely differs from the issued one: 111111 when the issued code
        // happens to be 000000.
        params.put("checkCode", code.equals("000000") ? "111111" : "000000");
        assertTrue(ServerCall.run(l -> OauthApi.loginByCode(l, params)) instanceof ApiFailedException);
        params.put("checkCode", code);
        String first = ServerCall.ok(l -> OauthApi.loginByCode(l, params));
        // 207 is the answer for a phone that has just signed up by code.
        assertEquals("207", new Gson().fromJson(first, JsonResponseEntity.class).code);
        User signedUp = user(first);
        // stored as LoginWithPhoneActivity does, so the token header goes out
        new DataHelperForUser().insertOrReplace(signedUp);

        HashMap<String, Object> profile = new HashMap<>();
        profile.put("phone", phone);
        profile.put("password", DesUtil.encode("secret123"));
        ServerCall.ok(l -> OauthApi.register(l, profile));
        // With the stored user gone, the password login goes out as from a signed-out app.
        new DataHelperForUser().deleteAll();

        HashMap<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", DesUtil.encode("secret123"));
        String body = ServerCall.ok(l -> OauthApi.login(l, login));
        assertEquals("200", new Gson().fromJson(body, JsonResponseEntity.class).code);
        User loggedIn = user(body);
        assertEquals(phone, loggedIn.getPhone());
        assertEquals(0, loggedIn.getUserLevel());
        // Each login issues a fresh token.
        assertNotEquals(signedUp.getToken(), loggedIn.getToken());

        login.put("password", DesUtil.encode("secret124"));
        Object wrong = ServerCall.run(l -> OauthApi.login(l, login));
        // The failure carries the server's answer code, 201 for a wrong password.
        assertEquals("201", ((ApiFailedException) wrong).getCode());
    }
}
