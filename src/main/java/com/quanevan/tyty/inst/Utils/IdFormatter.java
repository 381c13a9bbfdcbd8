package com.quanevan.tyty.inst.Utils;

/** An id as the screens show it. */
public class IdFormatter {

    public static String format(String id) {
        return "#" + id;
    }
}
