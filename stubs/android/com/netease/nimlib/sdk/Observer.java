// Stands in for the NIM SDK's Observer.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
