package com.quanevan.tyty.common.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app shows them.
 */
public class DateUtils {

    public static final TimeFormat timeFormat = new TimeFormat();
    public static final DateUtils INSTANCE = new DateUtils();

    /** Whether a day ("yyyy-MM-dd") is over; an empty day never is. */
    public boolean isExpired(String date) {
        return date != null && !date.isEmpty()
                && new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).compareTo(date) > 0;
    }

    public static class TimeFormat {
        /** A time as "MM-dd HH:mm". */
        public String formatTime(long millis) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
    }
}
