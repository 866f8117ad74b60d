/*
 * Subscribes String observables in one of two ways. The asynchronous path composes
 * BACKGROUND_TRANSFORMER, so subscription and disposal happen on the io scheduler and results
 * arrive on the main thread. The synchronous path blocks the calling thread until the stream ends.
 * A third overload adds a lifecycle binding from a LifecycleProvider after the thread switch, so
 * the observer stops receiving events once the chosen event occurs.
 */
package com.lv.jaltanex.http.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lv.jaltanex.http.lifecylcle.LifeEvent;
import com.lv.jaltanex.http.lifecylcle.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

//HTTP  辅助功能
public final class HttpEmitter {

    /**
     * Only the observer-less async path installs this handler globally. Errors that have no
     * onError then get printed instead of reaching RxJava's default handling, which throws them to
     * the thread.
     */
    private static final Consumer<Throwable> GLOBAL_ERROR_HANDLER = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    /**
     * 订阅时在io线程中进行
     * dispose时在io线程中进行
     * 请求成功后，在主线程更新ui
     */
    private static final ObservableTransformer<String, String> BACKGROUND_TRANSFORMER
            = new ObservableTransformer<String, String>() {
        // subscribeOn moves subscription and upstream work to io; observeOn delivers items and
        // terminal events on the main thread.
        @Override
        public ObservableSource<String> apply(Observable<String> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };





    /**
     * Defaults to the asynchronous path.
     */
    public static void emit(@NonNull Observable<String> observable, @Nullable Observer<String> observer) {
        emit(observable, observer, true);
    }

    public static void emit(@NonNull Observable<String> observable,
                                                    @Nullable Observer<String> observer,
                                                    boolean isAsync) {

        if (isAsync) {
            Observable<String> compostObservable = observable.compose(BACKGROUND_TRANSFORMER);
            if (observer != null) {
                compostObservable.subscribe(observer);
            } else {
                // If there is not have GLOBAL_ERROR_HANDLER , RxJavaPlugins will be unhappy...
                // For Debug , just print error when call emit() without observer...
                if (RxJavaPlugins.getErrorHandler() == null) {
                    // This changes process-wide RxJava state and stays in effect for every later
                    // undelivered error. An existing handler is never replaced.
                    RxJavaPlugins.setErrorHandler(GLOBAL_ERROR_HANDLER);
                }
                compostObservable.subscribe();
            }
        } else {
            if (observer != null) {
                // Delivers all events to the observer on the calling thread and returns only after
                // termination.
                observable.blockingSubscribe(observer);
            } else {
                try {
                    // Whatever propagates out of the blocking call is printed here and not thrown
                    // to the caller.
                    observable.blockingSubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *   订阅直到指定的生命周期事件发生
     */
    public static void emit(@NonNull Observable<String> observable,
                                                @NonNull LifecycleProvider<LifeEvent> provider,
                                                LifeEvent until,
                                                @NonNull Observer<String> observer) {
        // The lifecycle transformer is applied after observeOn, so it acts on the main-thread
        // stream the observer receives.
        observable.compose(BACKGROUND_TRANSFORMER)
                .compose(provider.<String>bindUntilEvent(until))
                .subscribe(observer);
    }
}
