/*
 * Receives the single result of an operation when it finishes.
 */
package com.quanevan.common.cominterface;

public interface ResultCallback<T> {
    void onFinish(T result);
}
