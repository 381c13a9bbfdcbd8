package com.quanevan.tyty.common.app.config;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * What this device and the logged-in user may do: {@link com.quanevan.tyty.common.app.flags.DeviceFlags}
 * with the rules of publishing.
 */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** Teachers and administrators of an institution that allows it publish their creations. */
    public static boolean isPublishEnabled() {
        return AppGlobals.config.publishEnabled && !AppGlobals.session.isStudent();
    }
}
