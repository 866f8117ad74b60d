/*
 * Wraps the server endpoints under the "system/" prefix in static methods that share one pattern.
 * Each builds a request from the prefixed endpoint name and the caller's map, posts it and passes
 * the Observable<String> with the listener to HttpEmitter.emit. Six of them set useCache(true):
 * firstTopFindAll, firstfootFindAll, findMyFocusPublish, findCpyHot, splashScreen and
 * commonProblem. The other four, findAll, findFactory, findNewCpy and findNewSpu, use the
 * builder's default. No method keeps state, so the calls do not depend on one another.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 文件描述：系统模块
 */

public final class SystemApi {
    /**
     * Joined to each endpoint name, giving for example "system/splashScreen".
     */
    private static final String TYPE = "system/";

    /**
     * Unlike firstTopFindAll below, this request does not call useCache.
     */
    public static void findAll(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findAll", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void firstTopFindAll(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "firstTopFindAll", map)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void firstfootFindAll(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "firstfootFindAll", map)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    /**
     * This has the same name as MyDetailsApi.findMyFocusPublish but posts to
     * "system/findMyFocusPublish" and sets caching. The two are different requests.
     */
    public static void findMyFocusPublish(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findMyFocusPublish", map)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void findFactory(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findFactory", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void findNewCpy(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findNewCpy", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void findNewSpu(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findNewSpu", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void findCpyHot(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "findCpyHot", map)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void splashScreen(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "splashScreen", map)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void commonProblem(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "commonProblem", map)
                .useCache(true)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
}
