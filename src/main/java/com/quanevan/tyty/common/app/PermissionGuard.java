package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;

/** The guard of posts: publishing is for teachers and administrators, reading for any signed-in user. */
public class PermissionGuard extends ActionGuard {

    public static boolean checkPublish(BaseActivity activity) {
        return checkCanManage(activity);
    }

    public static boolean checkView(BaseActivity activity) {
        return checkCanView(activity);
    }
}
