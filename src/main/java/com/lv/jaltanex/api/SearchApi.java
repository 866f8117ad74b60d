/*
 * Sends the two "search/" requests, searchSpu and searchCpySpu. Each posts the caller's map
 * through HttpUtil without caching and passes the Observable to HttpEmitter.emit together with the
 * listener.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

public class SearchApi {
    /**
     * Joined to each endpoint name, giving for example "search/searchSpu".
     */
    private static final String TYPE = "search/";

    public static void searchSpu(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "searchSpu", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
    public static void searchCpySpu(final RequestListener rl, final HashMap<String, Object> map) {
        Observable<String> emitter = HttpUtil.newBuilder(TYPE + "searchCpySpu", map)
                .build()
                .post();
        HttpEmitter.emit(emitter, rl);
    }
}
