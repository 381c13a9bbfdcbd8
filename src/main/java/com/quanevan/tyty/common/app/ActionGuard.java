package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Whether the logged-in user may act on a class's users: adding and managing them is for
 * teachers and administrators, viewing them for any signed-in user. A refusal is told.
 */
public class ActionGuard {

    public static boolean checkCanAdd(BaseActivity activity) {
        return check(activity, AppGlobals.session.isStaff());
    }

    public static boolean checkCanManage(BaseActivity activity) {
        return check(activity, AppGlobals.session.isStaff());
    }

    public static boolean checkCanView(BaseActivity activity) {
        return check(activity, AppGlobals.session.user != null);
    }

    private static boolean check(BaseActivity activity, boolean allowed) {
        if (!allowed) {
            activity.showToast(h.c(R.string.message_tst_no_permission));
        }
        return allowed;
    }
}
