/*
 * Wraps the server endpoints under the "oauth/" prefix, which cover sending codes, logging in,
 * registering, resetting and setting passwords, and binding. Each method hands the caller's map to
 * HttpUtil.newBuilder with the prefixed endpoint name, builds the request, posts it and passes the
 * resulting Observable<String> with the listener to HttpEmitter.emit. None of these methods calls
 * useCache, so each uses the builder's default. The methods keep no state, so the order in which
 * the calls happen is set by the caller and not by this class.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

public class OauthApi {
    /**
     * Joined to each endpoint name, so for example login posts to "oauth/login" and sendCode posts
     * to "oauth/sendCode".
     */
    private static final String TYPE = "oauth/";

    /**
     * The map goes through unchanged. The caller supplies the request fields, such as whatever
     * identifies where the code is sent.
     */
    public static void sendCode(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "sendCode", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }

    public static void loginByCode(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "loginByCode", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void forgetPwd(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "forgetPwd", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void register(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "register", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    /**
     * The result is delivered only through rl. This method returns nothing the caller could use to
     * read the response.
     */
    public static void login(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "login", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void wxLoginPage(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "wxLoginPage", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void qqLoginPage(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "qqLoginPage", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void binding(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "binding", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void setPwd(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "setPwd", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
}
