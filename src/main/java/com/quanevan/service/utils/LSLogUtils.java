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

    public static void d(String tag, Throwable e) {
        Log.d(tag, String.valueOf(e.getMessage()), e);
    }

    public static void dAli(String message) {
        Log.i(TAG, message);
    }

    /** A screen or entry the user opened, for the usage log. */
    public static void point(String name) {
        Log.i(TAG, "point " + name);
    }

    /** A message kept for the remote log as well. */
    public static void smartClassroom(String message) {
        d(message);
    }
}
