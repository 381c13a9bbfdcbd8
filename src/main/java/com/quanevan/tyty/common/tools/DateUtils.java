package com.quanevan.tyty.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app shows them.
 */
public class DateUtils {

    public static final TimeFormat timeFormat = new TimeFormat();
    public static final DateUtils instance = new DateUtils();
    public static final DateUtils Companion = instance;

    /** Today as "yyyy-MM-dd". */
    public String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public String today() {
        return currentDate();
    }

    public Calendar parseCalendar(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        return calendar;
    }

    /** A day as "yyyy-MM-dd". */
    public String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** A "yyyy-MM-dd" date as "yyyy/MM/dd". */
    public String formatDate(String date) {
        return date.replace("-", "/");
    }

    public static class TimeFormat {
        /** A time as "MM-dd HH:mm". */
        public String formatTime(long millis) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
    }
}
