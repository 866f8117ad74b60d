/*
 * Applied through compose, this ends the upstream the first time the until Observable emits. The
 * subscription is disposed, and downstream receives onComplete.
 */
package com.lv.jaltanex.http.lifecylcle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 生命周期事件发出时结束上游的请求
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final Observable<?> mUntil;

    public LifecycleTransformer(Observable<?> until) {
        mUntil = until;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(mUntil);
    }
}
