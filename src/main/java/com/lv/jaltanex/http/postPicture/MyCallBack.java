/*
 * Callback contract for OkHttpUtils: called before a request, then on success or on error.
 */
package com.lv.jaltanex.http.postPicture;

public abstract class MyCallBack {
    public abstract void onBefore();
    public abstract void onSuccess(String response, String msg);
    public abstract void onError(String error);
}
