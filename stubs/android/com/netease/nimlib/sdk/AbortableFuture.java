// Stands in for the NIM SDK's request future: the request is already done, the callback gets its outcome.
package com.netease.nimlib.sdk;

public class AbortableFuture<T> {
    private final T result;
    private final int code;

    public AbortableFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
