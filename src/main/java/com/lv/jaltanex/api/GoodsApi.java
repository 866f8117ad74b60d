/*
 * Sends HTTP POST requests to the goods/ endpoints, one static method per endpoint, using the same
 * four steps as CircleApi. Each method prefixes the endpoint name with TYPE, gives the caller's
 * map to HttpUtil.newBuilder, builds and posts for an Observable<String>, and hands that
 * observable with the listener to HttpEmitter.emit. No method returns a value or keeps state, so
 * results come back only through the RequestListener. WeiCommentItem calls two of these methods,
 * DeleteMicroComment and giveMicroCommentThumbup, each with a map holding the comment id under
 * commentId.
 */
package com.lv.jaltanex.api;

import com.lv.jaltanex.http.HttpUtil;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.utils.HttpEmitter;

import io.reactivex.Observable;

import java.util.HashMap;

public class GoodsApi {

    /**
     * Prefix for every path in this class: "goods/" + "pullGoodsList" yields
     * "goods/pullGoodsList". Without the trailing slash the two names would run together into one
     * segment.
     */
    private static final String TYPE = "goods/";

    /**
     * Map values are typed as Object, so one map can hold values of different types for a single
     * request.
     */
    public static void pullGoodsList(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "pullGoodsList", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void putGoodsList(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "putGoodsList", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void pullGoods(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "pullGoods", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * The endpoint name here is the bare word put, so the full path is "goods/put".
     */
    public static void put(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "put", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }


    public static void myCompany(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "myCompany", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void realDelete(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "realDelete", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void modifyCompany(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "modifyCompany", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void addGoods(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "addGoods", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }


    public static void findBname(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findBname", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void findIntroduction(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findIntroduction", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void saveIntroduction(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveIntroduction", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }


    /**
     * The literal is sent exactly as written, capital letter included, giving
     * "goods/CompanyDetails"; the same holds for MicroCommentList, MicroComment and the Delete
     * methods below.
     */
    public static void CompanyDetails(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "CompanyDetails", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void spuCategory(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "spuCategory", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void findMicroPublish(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "findMicroPublish", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void deleteMicroPublish(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "deleteMicroPublish", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * A separate endpoint string from giveMicroCommentThumbup below; which one a caller picks is
     * decided only by the method it calls, since both take the same kind of map.
     */
    public static void giveMicroThumbup(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "giveMicroThumbup", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void saveMicroPublish(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveMicroPublish", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }




    public static void deleteIntroduction(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "deleteIntroduction", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * Posts to "goods/MicroCommentList"; the request differs from MicroComment below only in its
     * endpoint string.
     */
    public static void MicroCommentList(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "MicroCommentList", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void saveMicroComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveMicroComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * Called by WeiCommentItem's thumbup click. Its onNext there parses the body as
     * JsonResponseEntity<String> and then toggles the local state, so this one endpoint is used
     * both to give a thumbup and to take it back.
     */
    public static void giveMicroCommentThumbup(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "giveMicroCommentThumbup", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void MicroComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "MicroComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * Called from WeiCommentItem's confirm button with commentId; a successful onNext there posts
     * WeiDeleteAnswerEvent for that row.
     */
    public static void DeleteMicroComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "DeleteMicroComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }




    public static void goodsDetails(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "goodsDetails", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * The Spu comment methods follow the same pattern as the Micro comment ones; they share no
     * code beyond the builder and emit calls.
     */
    public static void giveSpuCommentThumbup(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "giveSpuCommentThumbup", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void spuComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "spuComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void saveSpuComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "saveSpuComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void DeleteSpuComment(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "DeleteSpuComment", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    /**
     * No method in this class calls useCache on the builder, unlike
     * MessageApi.interestedCompanies.
     */
    public static void addMicroForward(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "addMicroForward", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }

    public static void mySale(RequestListener requestListener, HashMap<String, Object> params) {
        Observable<String> observable = HttpUtil.newBuilder(TYPE + "mySale", params)
                .build()
                .post();
        HttpEmitter.emit(observable, requestListener);
    }



}
