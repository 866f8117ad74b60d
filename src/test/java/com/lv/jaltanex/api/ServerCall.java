package com.lv.jaltanex.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lv.jaltanex.http.RequestListener;

import java.util.function.Consumer;

/** Runs one request through the app's Api class and HttpEmitter and waits for its answer. */
final class ServerCall {

    static Object run(Consumer<RequestListener> request) throws InterruptedException {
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
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the server", result[0]);
        return result[0];
    }

    /** The body of an answer the app takes as a success. */
    static String ok(Consumer<RequestListener> request) throws InterruptedException {
        Object result = run(request);
        assertTrue("request failed: " + result, result instanceof String);
        return (String) result;
    }
}
