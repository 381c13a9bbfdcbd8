package com.quanevan.tyty.common.tools;

import android.graphics.drawable.GradientDrawable;

/** Drawables made in code. */
public class ShapeDrawableUtils {

    /** A rounded rectangle outlined in a colour. */
    public static GradientDrawable createBorderDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(2, color);
        return drawable;
    }
}
