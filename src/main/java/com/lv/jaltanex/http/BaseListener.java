/*
 * Base RxJava observer that keeps the disposable of its latest subscription so callers can cancel
 * the request. Subclasses override the onStart, onCancel and onComplete hooks as needed.
 */
package com.lv.jaltanex.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseListener<T> implements Observer<T> {

    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Disposes any earlier subscription first, so a listener reused for a new request drops
        // the old one.
        innerCancel(mDisposable);
        mDisposable = d;
        onStart();
    }

    @Override
    public void onComplete() {
    }

    public void onStart() {
    }

    public void onCancel() {
    }

    public void cancel() {
        if (innerCancel(mDisposable)) {
            onCancel();
        }
    }

    // 私有 - 终止RxJava订阅
    private static boolean innerCancel(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            return true;
        }
        return false;
    }

}
