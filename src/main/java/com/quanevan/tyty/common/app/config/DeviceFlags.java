package com.quanevan.tyty.common.app.config;

import com.quanevan.tyty.common.app.AppGlobals;

/** What the logged-in user may do on this device. */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** Teachers and administrators assign tasks; students don't. */
    public static boolean isAssignEnabled() {
        return AppGlobals.userManager.isLoggedIn() && !AppGlobals.userManager.isStudentLogin();
    }
}
