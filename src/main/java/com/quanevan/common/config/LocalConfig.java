package com.quanevan.common.config;

import android.content.Context;

/**
 * Values kept on the device, by the owner's key and a name.
 */
public class LocalConfig {

    public static String getString(Context context, String key, String name) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(name, null);
    }

    public static void putString(Context context, String key, String name, String value) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(name, value).apply();
    }
}
