package com.quanevan.tyty.common.app.config;

import com.quanevan.tyty.common.app.AppGlobals;

/** What the logged-in user may do on this device. */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** Whether the institution offers AI study. */
    public static boolean isAiStudyEnabled() {
        return AppGlobals.config.hasAiStudy;
    }
}
