package com.quanevan.tyty.common.app.config;

import com.quanevan.tyty.common.app.AppGlobals;

/** What the logged-in user may do on this device. */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** Teachers and administrators assign tasks; students don't. */
    public static boolean isAssignEnabled() {
        return AppGlobals.userManager.isLoggedIn() && !AppGlobals.userManager.isStudentLogin();
    }

    /** Teachers and administrators of an institution that allows it publish their creations. */
    public static boolean isPublishEnabled() {
        return AppGlobals.config.publishEnabled && !AppGlobals.session.isStudent();
    }

    /** Administrators may check and manage any homework. */
    public static boolean isManager() {
        return AppGlobals.session.isManager();
    }

    public static boolean isPrivileged() {
        return isManager();
    }
}
