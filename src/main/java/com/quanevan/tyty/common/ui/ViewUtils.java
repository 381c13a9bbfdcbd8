package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    /** Sets the height of a view, in pixels. */
    public static void setSize(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = px;
        view.setLayoutParams(params);
    }

    /** A font size of the app's dimensions, in pixels, scaled to the screen. */
    public static float getFontSize(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    /** The app's text style on the views. */
    public static void applyFont(Context context, View[] views) {
        for (View view : views) {
            ((TextView) view).setIncludeFontPadding(false);
        }
    }
}
