package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.view.View;

/** The app's text sizes and style, under the other names the cells call them by. */
public class TextStyleUtils extends ViewUtils {

    public static float getDimension(Context context, int dimenRes) {
        return getFontSize(context, dimenRes);
    }

    public static void applyStyle(Context context, View[] views) {
        applyFont(context, views);
    }
}
