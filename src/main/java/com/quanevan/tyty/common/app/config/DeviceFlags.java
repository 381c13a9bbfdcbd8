package com.quanevan.tyty.common.app.config;

import android.view.InputDevice;

import com.quanevan.service.community.model.eMomentType;
import com.quanevan.tyty.common.app.AppGlobals;

/**
 * What this device and the logged-in user's institution can do.
 */
public class DeviceFlags {

    /** Whether a pen tablet or a stylus is connected. */
    public static boolean hasWritingTablet() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && device.supportsSource(InputDevice.SOURCE_STYLUS)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the institution runs its courses in the app. */
    public static boolean isCourseEnabled() {
        return AppGlobals.session.inst != null && AppGlobals.session.inst.courseEnabled;
    }

    /** Whether the user manages classes: a teacher or an administrator. */
    public static boolean isManager() {
        return AppGlobals.session.isStaff();
    }

    /** Whether the user is an administrator of the institution. */
    public static boolean isAdmin() {
        return AppGlobals.session.isAdmin();
    }

    /** Whether a score dialog shows after a lesson: in the landscape (tablet) edition. */
    public static boolean isScoreDialogEnabled() {
        return !AppGlobals.isQpVersion();
    }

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
