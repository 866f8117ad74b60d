package com.lv.jaltanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.RegisterEntity;
import com.lv.jaltanex.http.RequestListener;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the job tests: the replacement server, waiting for answers, a signed-in user. */
public final class JobTestSupport {

    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 10000000L);

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Idles the main looper for a while so that pending requests can answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return String.format("137%08d", PHONES.incrementAndGet());
    }

    /**
     * Signs the phone in by SMS code against the server (a new phone registers) and stores the user as
     * LoginWithPhoneActivity does. Seeded company owners are 13800000001 to 13800000004.
     */
    public static User signIn(String phone) {
        StubServer.start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        call(l -> OauthApi.sendCode(l, params));
        params.put("checkCode", StubServer.lastCode(phone));
        String body = call(l -> OauthApi.loginByCode(l, params));
        JsonResponseEntity<RegisterEntity> answer = new Gson().fromJson(body,
                new TypeToken<JsonResponseEntity<RegisterEntity>>() { }.getType());
        User user = RegisterEntity.toUser(answer.data);
        new DataHelperForUser().insertOrReplace(user);
        return user;
    }

    /** Runs one request through an app Api method and returns the body of its successful answer. */
    public static String call(java.util.function.Consumer<RequestListener> request) {
        final Object[] result = new Object[1];
        request.accept(new RequestListener() {
            @Override
            public void onNext(String s) {
                result[0] = s;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        });
        waitFor(() -> result[0] != null);
        assertTrue("request failed: " + result[0], result[0] instanceof String);
        return (String) result[0];
    }
}
