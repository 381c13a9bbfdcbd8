package com.quanevan.tyty.common.app.config;

/**
 * The device's feature flags (the same as app.flags.DeviceFlags).
 */
public class DeviceFlags extends com.quanevan.tyty.common.app.flags.DeviceFlags {
}
