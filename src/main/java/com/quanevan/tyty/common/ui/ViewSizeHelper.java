package com.quanevan.tyty.common.ui;

import android.view.View;

import com.zhy.autolayout.c.b_2;

public class ViewSizeHelper {

    /** Sets the height of a view given in the design's pixels. */
    public static void adjustSize(View view, int designSize) {
        ViewUtils.setSize(view, b_2.a(designSize));
    }
}
