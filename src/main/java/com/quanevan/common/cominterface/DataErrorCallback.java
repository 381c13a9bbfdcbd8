package com.quanevan.common.cominterface;

/** Hears the data of a request, or the error that stopped it. */
public interface DataErrorCallback<T, E> {
    void onFinish(T data, E error);
}
