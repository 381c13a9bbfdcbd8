/*
 * Receives the progress of an operation as a whole-number percent.
 */
package com.quanevan.common.progress;

public interface ProgressCallback {
    void onProgress(int percent);
}
