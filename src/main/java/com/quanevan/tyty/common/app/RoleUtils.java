package com.quanevan.tyty.common.app;

/**
 * What the logged-in user's role lets it do.
 */
public class RoleUtils {

    /** The institution's administrators manage its courses. */
    public static boolean canManageCourses() {
        return AppGlobals.session.isManager();
    }
}
