/*
 * Receives whether an operation succeeded, through one method called on finish.
 */
package com.quanevan.common.cominterface;

public interface BooleanCallback {
    void onFinish(boolean success);
}
