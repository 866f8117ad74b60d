/*
 * Runs plain JUnit checks on the request layer: the base URL taken from the build config, the
 * picture URL built on it, the filter that drops empty cache text, and UTF-8 URL encoding. It also
 * checks how BaseListener behaves when it is cancelled while subscribed to an RxJava subject.
 */
package com.lv.jaltanex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lv.jaltanex.BuildConfig;
import com.lv.jaltanex.http.map.EmptyCacheFilter;
import com.lv.jaltanex.http.postPicture.PictureAdress;
import com.lv.jaltanex.http.util.URLEncoder;
import com.lv.jaltanex.http.utils.ApiConfig;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RequestPlumbingTest {

    @Test
    public void requestsGoToTheConfiguredServer() {
        assertEquals(BuildConfig.SERVER_BASE_URL, ApiConfig.BASE_URL);
        // Test builds must point at a loopback address, so requests never leave the machine.
        assertTrue(ApiConfig.BASE_URL.startsWith("http://127.0.0.1:"));
        assertEquals(ApiConfig.BASE_URL + "goods/addGoods", PictureAdress.Update_Shop_Info);
    }

    @Test
    public void emptyCacheIsSkippedAndValuesAreEncoded() throws Exception {
        EmptyCacheFilter filter = new EmptyCacheFilter();
        // null and "" are rejected, while any non-empty text such as "{}" passes.
        assertFalse(filter.test(null));
        assertFalse(filter.test(""));
        assertTrue(filter.test("{}"));
        // & and = become %26 and %3D, and the non-ASCII character becomes its UTF-8 bytes, each
        // percent-encoded.
        assertEquals("a%26b%3D%E5%B8%82", URLEncoder.encodeWithUtf8("a&b=市"));
    }

    @Test
    public void cancelStopsTheRequestOnce() {
        // The counters track onStart, onCancel and onNext, in that order.
        final int[] counts = new int[3];
        BaseListener<String> listener = new BaseListener<String>() {
            @Override public void onStart() { counts[0]++; }
            @Override public void onCancel() { counts[1]++; }
            @Override public void onNext(String s) { counts[2]++; }
            @Override public void onError(Throwable e) { }
        };
        PublishSubject<String> subject = PublishSubject.create();
        subject.subscribe(listener);
        subject.onNext("one");
        listener.cancel();
        listener.cancel();
        // After the double cancel, "two" must not reach onNext, and onCancel must have run only
        // once.
        subject.onNext("two");
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(1, counts[2]);
        // No observers remain, so cancel disposed the subscription instead of only ignoring later
        // items.
        assertFalse(subject.hasObservers());
        // The same listener can subscribe again after a cancel, and onStart runs a second time.
        Observable.just("x").subscribe(listener);
        assertEquals(2, counts[0]);
    }
}
