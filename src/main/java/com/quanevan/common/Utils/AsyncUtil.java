/*
 * Answers synchronously: run calls the callback before returning, with true only when an active
 * network is connected.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanevan.common.cominterface.BooleanCallback;

/**
 * Asks whether a download may start now: only with a network connection.
 */
public class AsyncUtil {

    /**
     * Shared instance; the class keeps no state of its own.
     */
    public static final AsyncUtil helper = new AsyncUtil();

    public void run(Context context, BooleanCallback callback) {
        callback.onFinish(isOnline(context));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
