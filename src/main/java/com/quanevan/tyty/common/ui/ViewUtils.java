package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;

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

    public static <T extends View> T findView(View root, int id) {
        return root.findViewById(id);
    }

    /** A font size in pixels, as the screen scales the design's. */
    public static float scaleFontSize(int px) {
        return AppGlobals.screen.scaler.scaleWidth(px);
    }
}
