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

    public static class TimeFormat {
        /** A time as "MM-dd HH:mm". */
        public String formatTime(long millis) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
    }

    public static final DateUtils Companion = new DateUtils();

    /** Whether a day ("yyyy-MM-dd") is over; an empty day never is. */
    public boolean isPast(String date) {
        return date != null && !date.isEmpty()
                && new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).compareTo(date) > 0;
    }

    /** Today as "yyyy-MM-dd". */
    public String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whether day a ("yyyy-MM-dd") comes before day b. */
    public boolean isBefore(String a, String b) {
        return a.compareTo(b) < 0;
    }

    /** Days from today to a day ("yyyy-MM-dd"): negative for a day gone by. */
    public int daysFromToday(String date) {
        return (int) (java.time.LocalDate.parse(date).toEpochDay() - java.time.LocalDate.now().toEpochDay());
    }

    /** A day ("yyyy-MM-dd") as shown: "yyyy/MM/dd"; an empty day stays empty. */
    public String formatDate(String date) {
        return date == null ? "" : date.replace('-', '/');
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

    /** The day the given number of days after a "yyyy-MM-dd" day. */
    public String addDays(String date, int days) {
        try {
            Calendar calendar = parseCalendar(date);
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return formatDate(calendar);
        } catch (ParseException e) {
            return date;
        }
    }

    /** A day ("yyyy-MM-dd") in a pattern, such as "yyyy/MM/dd"; an empty day stays empty. */
    public String format(String date, String pattern) {
        return date == null || date.isEmpty() ? "" : java.time.LocalDate.parse(date).format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }
}
