package com.quanevan.tyty.common.app.flags;

import android.view.InputDevice;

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
}
