/*
 * Checks the instant-messaging kick-out path. With a user stored locally, ImLoginService logs the
 * NIM client in with that account and token. A signInElsewhere on AuthService must then start
 * KickOutActivity, and creating that activity must clear both the stored user and the UserHelper
 * account.
 */
package com.lv.jaltanex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.nimi.login.UserHelper;
import com.lv.jaltanex.service.ImLoginService;
import com.lv.jaltanex.ui.KickOutActivity;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImKickOutTest {

    @Test
    public void kickOutAfterLoginOpensKickOutAndClearsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setPhone("13800000001");
        user.setAccid("seller1");
        user.setToken("token1");
        new DataHelperForUser().insertOrReplace(user);
        // Login is called directly on a created service, without going through an intent.
        Robolectric.buildIntentService(ImLoginService.class).create().get().Login("seller1", "token1");
        // Idling the main looper for one second of looper time lets the login callback run before
        // the status check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());

        NIMClient.getService(AuthService.class).signInElsewhere("seller1");
        // The kick-out screen is started from the application context, so it is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KickOutActivity.class.getName(), started.getComponent().getClassName());
        // The clearing happens while the activity starts, so the checks come after setup.
        Robolectric.buildActivity(KickOutActivity.class, started).setup();
        assertNull(UserUtil.getUser());
        assertEquals("", UserHelper.getInstance().getAccount());
    }
}
