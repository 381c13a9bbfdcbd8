package com.quanevan.tyty.commonqp.settings;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * The settings of serial tasks, and the layouts they are shown in.
 */
public class SerialTaskSettingSaver {

    /** The portrait layout in the portrait edition, else the landscape one. */
    public static int selectLayout(int landscapeLayout, int portraitLayout) {
        return AppGlobals.isQpVersion() ? portraitLayout : landscapeLayout;
    }
}
