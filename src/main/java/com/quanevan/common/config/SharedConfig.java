/*
 * Reads and writes strings in private preferences files named by the caller.
 */
package com.quanevan.common.config;

import android.content.Context;

/**
 * Values kept on the device across starts, in named files.
 */
public class SharedConfig {

    public static String getString(Context context, String fileName, String key) {
        // Null when the file holds no value under the key.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // apply saves in the background, but a later getString in the same process already sees
        // the value.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
