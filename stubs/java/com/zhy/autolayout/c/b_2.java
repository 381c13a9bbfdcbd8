/*
 * Stand-in for AutoLayout's size helper (AutoUtils, obfuscated c.b_2): scales a size given for a
 * 1080 x 1920 design to this screen.
 */
package com.zhy.autolayout.c;

import android.content.res.Resources;

public class b_2 {

    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;

    /** Scales by the screen width. */
    public static int a(int designPx) {
        return (int) ((long) designPx * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    /** Scales by the screen height. */
    public static int d(int designPx) {
        return (int) ((long) designPx * Resources.getSystem().getDisplayMetrics().heightPixels / DESIGN_HEIGHT);
    }
}
