package com.quanevan.tyty.common.app.config;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * What this device and the logged-in user may do: {@link com.quanevan.tyty.common.app.flags.DeviceFlags}
 * with the course centre's rules.
 */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    public static boolean isInstitutionAdmin() {
        return AppGlobals.session.isAdmin();
    }

    /** Teachers and administrators arrange the institution's courses. */
    public static boolean canManageCourses() {
        return isCourseEnabled() && AppGlobals.session.isStaff();
    }

    public static boolean canScheduleCourses() {
        return canManageCourses();
    }

    public static boolean hasMyCourses() {
        return isCourseEnabled();
    }

    public static boolean hasLiveCharge() {
        return AppGlobals.config.hasLiveCharge;
    }
}
