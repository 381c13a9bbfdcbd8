package com.quanevan.tyty.common.app.config;

import com.quanevan.service.community.model.eMomentType;
import com.quanevan.tyty.common.app.AppGlobals;

/**
 * The device's feature flags (the same as app.flags.DeviceFlags).
 */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** The institution's notices are published by its administrators, a class's by its teachers too. */
    public static boolean canPublish(eMomentType momentType) {
        return momentType == eMomentType.inst_notice ? isAdmin() : isManager();
    }

    /** Teachers and administrators assign tasks; students don't. */
    public static boolean isAssignEnabled() {
        return AppGlobals.userManager.isLoggedIn() && !AppGlobals.userManager.isStudentLogin();
    }

    /** Teachers and administrators of an institution that allows it publish their creations. */
    public static boolean isPublishEnabled() {
        return AppGlobals.config.publishEnabled && !AppGlobals.session.isStudent();
    }

    public static boolean isPrivileged() {
        return isManager();
    }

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

    /** Whether the institution offers AI study. */
    public static boolean isAiStudyEnabled() {
        return AppGlobals.config.hasAiStudy;
    }
}
