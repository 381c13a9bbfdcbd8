package com.quanevan.common;

/**
 * Holds one value that a callback hands over to a later one.
 */
public class ResultHolder<T> {

    public T value;

    public void set(T value) {
        this.value = value;
    }
}
