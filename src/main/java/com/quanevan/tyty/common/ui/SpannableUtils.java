/*
 * Colours only the first occurrence of key within text.
 */
package com.quanevan.tyty.common.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {

    /** The text with the first occurrence of key in the colour. */
    public static CharSequence highlight(String text, String key, int color) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(key);
        // No match returns the text uncoloured; for example, "abcab" with key "ab" colours
        // positions 0 to 2 only.
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
