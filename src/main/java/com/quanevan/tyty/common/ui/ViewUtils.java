package com.quanevan.tyty.common.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /** Sets the height of a view, in pixels. */
    public static void setSize(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = px;
        view.setLayoutParams(params);
    }
}
