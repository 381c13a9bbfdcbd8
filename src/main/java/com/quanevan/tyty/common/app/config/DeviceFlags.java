package com.quanevan.tyty.common.app.config;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * The device's feature flags (the same as app.flags.DeviceFlags).
 */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** Teachers and administrators assign tasks; students don't. */
    public static boolean isAssignEnabled() {
        return AppGlobals.userManager.isLoggedIn() && !AppGlobals.userManager.isStudentLogin();
    }
}
