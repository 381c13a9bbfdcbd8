package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.text.InputFilter;

/** Filters of number inputs: digits and a minus sign, three characters at most. */
public class InputFilterUtils {

    public static InputFilter[] getFilters(Context context) {
        InputFilter digits = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if ("-0123456789".indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        };
        return new InputFilter[]{digits, new InputFilter.LengthFilter(3)};
    }
}
