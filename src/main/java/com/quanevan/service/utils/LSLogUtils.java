package com.quanevan.service.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LSLogUtils {

    private static final String TAG = "LS";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
