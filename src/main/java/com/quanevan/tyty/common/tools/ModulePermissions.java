/*
 * Each hasXPermission asks has with a fixed module key. has looks up the logged-in user's role in
 * the institution's rolePermissions map on AppGlobals.session and checks whether that role's list
 * holds the key. The session is read on every call, so a login or logout takes effect at once.
 */
package com.quanevan.tyty.common.tools;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.UserSession;

import java.util.List;

/**
 * The modules the logged-in user may use, as the institution grants them to the user's role.
 */
public class ModulePermissions {

    private static final ModulePermissions instance = new ModulePermissions();

    public static ModulePermissions getInstance() {
        return instance;
    }

    private boolean has(String module) {
        UserSession session = AppGlobals.session;
        // Any missing link (user, role, institution or map) denies the module, so with no user
        // logged in every check is false.
        if (session.user == null || session.user.role == null || session.inst == null || session.inst.rolePermissions == null) {
            return false;
        }
        // The map is keyed by the role constant's name; a role absent from the map is denied.
        List<String> modules = session.inst.rolePermissions.get(session.user.role.name());
        return modules != null && modules.contains(module);
    }

    public boolean hasInstMomentPermission() {
        return has("instMoment");
    }

    public boolean hasCourseReportPermission() {
        return has("courseReport");
    }

    public boolean hasClassPermission() {
        return has("classes");
    }

    public boolean hasCoursePermission() {
        return has("course");
    }

    public boolean hasHomeworkPermission() {
        return has("homework");
    }

    public boolean hasPrizePermission() {
        return has("prize");
    }
}
