package com.quanevan.tyty.common.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The current time in a given pattern. */
public class TimeUtils {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
