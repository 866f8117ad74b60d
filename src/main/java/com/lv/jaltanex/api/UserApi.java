/*
 * Holds a single request, modifyHeadPic. It posts the caller's map to "user/modifyHeadPic" without
 * caching and passes the resulting Observable and the listener to HttpEmitter.emit.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 文件描述：Api
 */

public class UserApi {
    private static final String TYPE = "user/";

    public static void modifyHeadPic(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "modifyHeadPic", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
}
