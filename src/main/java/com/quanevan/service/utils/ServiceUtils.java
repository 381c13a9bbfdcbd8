package com.quanevan.service.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ServiceUtils {

    /** The device's configuration: screen size and orientation. */
    public static Configuration getDeviceConfig(Context context) {
        return context.getResources().getConfiguration();
    }
}
