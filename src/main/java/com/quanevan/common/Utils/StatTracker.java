/*
 * Keeps one int counter per event name in a private preferences file.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each screen event happens, kept in the app's preferences.
 */
public class StatTracker {

    private final SharedPreferences counts;

    private StatTracker(Context context) {
        counts = context.getSharedPreferences("stat_events", Context.MODE_PRIVATE);
    }

    public static StatTracker get(Context context) {
        // Wraps the application context, so a tracker made from an activity does not keep that
        // activity.
        return new StatTracker(context.getApplicationContext());
    }

    public void track(String event) {
        // Reads the stored count, 0 when absent, and writes it back plus one, so a first track
        // stores 1; apply saves in the background.
        counts.edit().putInt(event, count(event) + 1).apply();
    }

    public int count(String event) {
        return counts.getInt(event, 0);
    }
}
