/*
 * Sends HTTP POST requests to the circle/ endpoints. Every method follows one pattern: it joins
 * TYPE with an endpoint name and hands the caller's parameter map to HttpUtil.newBuilder. It then
 * builds and posts to get an Observable<String>, and passes that observable, together with the
 * listener, to HttpEmitter.emit. The methods return nothing and keep no state, so the response
 * string and any error reach the caller only through the RequestListener, as the onNext and
 * onError callbacks in WeiCommentItem show.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

public class CircleApi {

    /**
     * Path prefix shared by every request here; the trailing slash separates it from the endpoint
     * name. For example, "circle/" + "findCategoryList" gives "circle/findCategoryList".
     */
    private static final String TYPE = "circle/";

    public static void findCategoryList(RequestListener requestListener, HashMap<String, Object> params) {
        // The params map goes to the builder as the caller built it; this method does not check it
        // for null or empty before passing it on.
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findCategoryList", params)
                .build()
                .post();
        // emit gets the observable only after post() has produced it, and the listener is given
        // here rather than to the builder.
        HttpEmitter.emit(observable, requestListener);
    }

    public static void releaseCircle(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "releaseCircle", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void saveCategory(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveCategory", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void findCircleList(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findCircleList", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void saveFocus(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveFocus", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void addCircleThumbup(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "addCircleThumbup", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void findCircleDetails(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findCircleDetails", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void addCommentThumbup(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "addCommentThumbup", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }
    /**
     * The path comes from the string literal, not the method name: renaming a method leaves its
     * endpoint unchanged, while editing the literal changes the request.
     */
    public static void saveComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }


    public static void commentDetails(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "commentDetails", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void deleteComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "deleteComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    // =================== 转发 ======================

    public static void addCircleForward(RequestListener requestListener, HashMap<String, Object> params) {
        // Same POST pattern under circle/addCircleForward; the methods in this class differ only
        // in their endpoint string.
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "addCircleForward", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void interactive(RequestListener requestListener, HashMap<String, Object> params) {
        // Written as one chained line, but it does the same as the other methods: builder, build,
        // post, then emit.
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "interactive", params).build().post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void findInteractive(RequestListener requestListener, HashMap<String, Object> params) {
        // No method in this class calls useCache on the builder, unlike
        // MessageApi.interestedCompanies.
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findInteractive", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

}
