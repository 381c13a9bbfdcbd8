package com.quanevan.tyty.common.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** A text with the first occurrence of a part drawn in a colour. */
public class TextHighlighter {

    public static CharSequence highlight(String text, String part, int color) {
        SpannableString spannable = new SpannableString(text);
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
