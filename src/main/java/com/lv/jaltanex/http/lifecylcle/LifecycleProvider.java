/*
 * Contract for a source of lifecycle events. lifecycle() exposes the event stream, and
 * bindUntilEvent gives a transformer that ties an Rx stream to a chosen event.
 */
package com.lv.jaltanex.http.lifecylcle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import io.reactivex.Observable;

/**
 * 用户实现或者通过{@link LifecycleTransformer}使得Rxjava的Lifecycle生效
 *
 */
public interface LifecycleProvider<E extends LifeEvent>{

    @CheckResult
    @NonNull
    Observable<E> lifecycle();


    @CheckResult
    @NonNull
    <T> LifecycleTransformer<T> bindUntilEvent(@NonNull E event);
}
