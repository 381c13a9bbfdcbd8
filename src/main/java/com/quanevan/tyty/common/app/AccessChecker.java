package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.ModulePermissions;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Whether the logged-in user may assign tasks: a teacher or administrator whose institution has
 * the homework module. Tells the user when not.
 */
public class AccessChecker {

    public static boolean check(BaseActivity activity) {
        if (!AppGlobals.userManager.isLoggedIn() || AppGlobals.userManager.isStudentLogin()
                || !ModulePermissions.getInstance().hasHomeworkPermission()) {
            activity.showToast(h.c(R.string.message_no_assign_permission));
            return false;
        }
        return true;
    }
}
