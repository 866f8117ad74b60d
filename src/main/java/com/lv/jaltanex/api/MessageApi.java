/*
 * Sends HTTP POST requests to the message/ endpoints with the same builder, post and
 * HttpEmitter.emit steps as the other API classes, delivering results only through the
 * RequestListener.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

public class MessageApi {

    private static final String TYPE = "message/";

    public static void recommendedDaily(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "recommendedDaily", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void notificationMessage(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "notificationMessage", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void interestedCompanies(RequestListener requestListener, HashMap<String, Object> params) {
        // The only request in these classes that calls useCache(true) on the builder;
        // recommendedDaily and notificationMessage leave it unset. What the option changes is
        // decided inside HttpUtil's builder.
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "interestedCompanies", params)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

}
