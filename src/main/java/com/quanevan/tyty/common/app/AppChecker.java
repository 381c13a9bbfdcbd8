package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;

/** Whether the app is ready for a user's action: someone is logged in. */
public class AppChecker {

    public static boolean checkReady(BaseActivity activity) {
        return AppGlobals.session.user != null;
    }
}
