/*
 * IllegalStateException subtype for errors raised outside a valid lifecycle, carrying an optional
 * message.
 */
package com.lv.jaltanex.http.lifecylcle;

import androidx.annotation.Nullable;

/**
 * 生命周期外的错误异常
 *
 */
public class OutsideLifecycleException extends IllegalStateException {

    public OutsideLifecycleException(@Nullable String detailMessage) {
        super(detailMessage);
    }
}
