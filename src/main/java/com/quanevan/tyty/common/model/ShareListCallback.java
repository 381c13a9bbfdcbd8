package com.quanevan.tyty.common.model;

/** Loads one page of a list: skip items, then up to count, handed to the receiver. */
public interface ShareListCallback<T> {
    void onRequesterData(int skip, int count, ArrayReceiver<T> receiver);
}
