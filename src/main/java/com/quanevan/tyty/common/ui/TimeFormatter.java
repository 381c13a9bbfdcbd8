package com.quanevan.tyty.common.ui;

import java.util.Locale;

public class TimeFormatter {

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatSeconds(int seconds) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
