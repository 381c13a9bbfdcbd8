package com.quanevan.tyty.common.ui;

/** Checks of texts. */
public class TextHelper {

    /** Null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
