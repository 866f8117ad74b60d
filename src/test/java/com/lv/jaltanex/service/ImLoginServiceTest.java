/*
 * Tests the IM login retries in ImLoginService while the device is offline. Setup saves the active
 * network info, sets it to null and creates the service. Each test then calls Login and advances
 * the main looper clock so that timed retries run. One test restores the network in time and
 * expects a logged-in status, with the account stored in UserHelper and in the IM account
 * preferences. The other lets the retries run out and expects the fail status to be stored, with
 * no login after the network returns.
 */
package com.lv.jaltanex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltanex.common.util.CommonDataKeeper;
import com.lv.jaltanex.nimi.login.DataKeepConstans;
import com.lv.jaltanex.nimi.login.UserHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImLoginServiceTest {
    private Application app;
    private ConnectivityManager connectivity;
    private NetworkInfo network;
    private ImLoginService service;

    @Before
    public void goOffline() {
        app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so a test can restore the real network after starting offline.
        network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        service = Robolectric.buildIntentService(ImLoginService.class).create().get();
    }

    @Test
    public void retriesOnFailureThenStoresTheAccount() {
        service.Login("buyer1", "token1");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds offline leave the client unlogged while retries are still pending.
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One more second of looper time after the network returns lets a pending retry log in.
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("buyer1", UserHelper.getInstance().getAccount());
        assertEquals("buyer1", new CommonDataKeeper(app, DataKeepConstans.DK_IM_ACCOUNT).get(DataKeepConstans.KEY_IM_ACCOUNT, ""));
    }

    @Test
    public void givesUpAfterFiveAttempts() {
        CommonDataKeeper status = new CommonDataKeeper(app, DataKeepConstans.DK_STATUS);
        service.Login("buyer2", "token2");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After four seconds the status still holds the default value. The fail status appears
        // only once the fifth second has passed.
        assertEquals(DataKeepConstans.STATUS_DEFAULT, status.getInt(DataKeepConstans.KEY_STATUS, DataKeepConstans.STATUS_DEFAULT));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DataKeepConstans.STATUS_FAIL, status.getInt(DataKeepConstans.KEY_STATUS, DataKeepConstans.STATUS_DEFAULT));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the service has given up, five seconds online still leave the client UNLOGIN, so no
        // further retry is scheduled.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
    }
}
