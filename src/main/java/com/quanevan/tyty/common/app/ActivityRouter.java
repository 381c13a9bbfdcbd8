package com.quanevan.tyty.common.app;

import com.quanevan.tyty.inst.activity.RegistWithRedcodeActivity;
import com.quanevan.tyty.inst.activity.main.MainActivity;

/**
 * Which screen opens where the code of another module names none.
 */
public class ActivityRouter {

    public Class<?> getMainActivityClass() {
        return MainActivity.class;
    }

    /** The registration screen, for either orientation. */
    public Class<?> getActivityClass(boolean landscape) {
        return RegistWithRedcodeActivity.class;
    }

    /** The screen of the layout in use: the landscape one on a tablet, else the portrait one. */
    public static Class<?> resolve(Class<?> landscape, Class<?> portrait) {
        return AppGlobals.isTablet() ? landscape : portrait;
    }
}
