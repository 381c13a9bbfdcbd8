package com.quanevan.tyty.common.tools;

/** The same as TimeUtils, under the name some screens use. */
public class TimeFormatUtils extends TimeUtils {
}
