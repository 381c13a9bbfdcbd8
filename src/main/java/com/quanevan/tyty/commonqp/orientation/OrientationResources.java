package com.quanevan.tyty.commonqp.orientation;

import com.quanevan.tyty.common.app.AppGlobals;

/** Of two resources, the one of the layout in use: landscape on a tablet, else portrait. */
public class OrientationResources {

    public static int pickDrawable(int landscape, int portrait) {
        return AppGlobals.isTablet() ? landscape : portrait;
    }

    public static int pickLayout(int landscape, int portrait) {
        return AppGlobals.isTablet() ? landscape : portrait;
    }
}
