package com.quanevan.tyty.common.app.config;

import com.quanevan.service.community.model.eMomentType;

/**
 * The device's feature flags (the same as app.flags.DeviceFlags).
 */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {

    /** The institution's notices are published by its administrators, a class's by its teachers too. */
    public static boolean canPublish(eMomentType momentType) {
        return momentType == eMomentType.inst_notice ? isAdmin() : isManager();
    }
}
