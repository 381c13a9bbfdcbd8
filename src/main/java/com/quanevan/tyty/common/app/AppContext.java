package com.quanevan.tyty.common.app;

/** The app's device flags as some screens reach them. */
public class AppContext {

    public static class DeviceFlags extends com.quanevan.tyty.common.app.config.DeviceFlags {
    }
}
