/*
 * Wraps the server endpoints under the "myDetails/" prefix as static calls that each send a
 * request. Each method passes the caller's map unchanged to HttpUtil.newBuilder with the prefixed
 * endpoint name, builds the request and calls post() to get an Observable<String>. That observable
 * and the listener then go to HttpEmitter.emit. The methods return void, so a caller sees an
 * outcome only through the RequestListener. Only myFindAll turns on useCache(true).
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

public class MyDetailsApi {
    /**
     * Prefix joined to each endpoint name, so for example "myDetails/" + "myFans" gives the path
     * "myDetails/myFans".
     */
    private static final String TYPE = "myDetails/";

    /**
     * The map is neither copied nor checked here, and this class adds no keys to it. The caller
     * must put every parameter the endpoint needs into the map.
     */
    public static void myFindAll(final RequestListener rl, final HashMap<String, Object> map) {
        // This is the only request in this class that sets useCache(true). Each of the others uses
        // the builder's default.
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "myFindAll", map)
                .useCache(true)
                .build()
                .post();
        // The request builder stops at post(). The listener is attached to the result only by this
        // call, so dropping it leaves the caller with no result.
        HttpEmitter.emit(emitter, rl);
    }
    public static void myCollection(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "myCollection", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void myFans(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "myFans", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    /**
     * The path comes from the literal "myFoucs" and not from the method name, so renaming the
     * method leaves the request path as it is.
     */
    public static void myFoucs(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "myFoucs", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void goodsCollection(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "goodsCollection", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void saveFocusCpy(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "saveFocusCpy", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void cooperation(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "cooperation", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void findMyPublish(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findMyPublish", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void deletePublish(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "deletePublish", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    /**
     * This builds "myDetails/findMyFocusPublish". SystemApi has a method with the same name that
     * targets "system/findMyFocusPublish" with caching on.
     */
    public static void findMyFocusPublish(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findMyFocusPublish", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void history(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "history", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void deleteHistory(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "deleteHistory", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
}
