package com.quanevan.tyty.common.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Sets a dialog up as a sheet along the bottom of the screen, as wide as the screen.
 */
public class DialogHelper {

    public static void init(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
