package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/** Whether the logged-in user may assign or manage homework; tells the user when not. */
public class RoleChecker {

    public static boolean checkCanAssign(BaseActivity activity) {
        return check(activity);
    }

    public static boolean checkCanOperate(BaseActivity activity) {
        return check(activity);
    }

    private static boolean check(BaseActivity activity) {
        if (AppGlobals.session.isStaff()) {
            return true;
        }
        activity.showToast(h.c(R.string.message_no_homework_permission));
        return false;
    }
}
