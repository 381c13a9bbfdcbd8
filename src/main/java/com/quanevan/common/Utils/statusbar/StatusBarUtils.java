package com.quanevan.common.Utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import solid.ren.skinlibrary.b.h;

/**
 * The status bar over a window: see-through with the content below it, or a colour of its own.
 */
public class StatusBarUtils {

    public static void setup(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** The height of the window's status bar, 0 when it has none. */
    public static int getHeight(Window window) {
        View decor = window.getDecorView();
        return decor.getRootWindowInsets() == null ? 0 : decor.getRootWindowInsets().getSystemWindowInsetTop();
    }

    public static void setColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(h.a(colorRes));
    }

    /** The colour of the window's status bar; 0 when it is see-through. */
    public static int getStatusBarColor(Window window) {
        return window.getStatusBarColor();
    }
}
