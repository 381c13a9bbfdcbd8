/*
 * Receives two results of an operation together in one call.
 */
package com.quanevan.common.cominterface;

public interface FinishCallback<A, B> {
    void onFinish(A first, B second);
}
