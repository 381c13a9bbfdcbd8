package com.quanevan.tyty.common.model;

import java.util.List;

/**
 * Receives one page of a list, or the error that stopped it.
 */
public interface ArrayReceiver<T> {
    void receiveArray(List<T> list, ResponseError error);
}
