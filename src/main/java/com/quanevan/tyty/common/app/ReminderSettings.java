package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reminders the user asked not to see again, kept on the device.
 */
public class ReminderSettings {

    private final SharedPreferences prefs;
    /** The reminder that a task past its end date can only be looked at. */
    public boolean not_showAgain_outtime_review;

    ReminderSettings(Context context) {
        prefs = context.getSharedPreferences("reminders", Context.MODE_PRIVATE);
        not_showAgain_outtime_review = prefs.getBoolean("outtime_review", false);
    }

    public void save() {
        prefs.edit().putBoolean("outtime_review", not_showAgain_outtime_review).apply();
    }
}
