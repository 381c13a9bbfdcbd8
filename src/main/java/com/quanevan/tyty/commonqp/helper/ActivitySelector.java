package com.quanevan.tyty.commonqp.helper;

import com.quanevan.tyty.common.app.AppGlobals;

/** Picks the screen of this edition: the portrait one in the QP edition. */
public class ActivitySelector {

    public static Class<?> select(Class<?> activity, Class<?> portActivity) {
        return AppGlobals.isQpVersion() ? portActivity : activity;
    }
}
