/*
 * Receives a call's parsed reply and the exception that ended it, if there was one.
 */
package com.quanevan.service.common;

public interface ResponseCallback<T> {
    void onFinish(T result, Exception e);
}
