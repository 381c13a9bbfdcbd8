/*
 * Receives whether a download succeeded together with its result value.
 */
package com.quanevan.common.downloader;

public interface DownloadListener<T> {
    void onFinish(boolean success, T result);
}
