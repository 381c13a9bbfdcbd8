package com.quanevan.service.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device's screen.
 */
public class ServiceUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A screen narrower than 600dp in its shorter side. */
    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** The device's configuration: screen size and orientation. */
    public static Configuration getDeviceConfig(Context context) {
        return context.getResources().getConfiguration();
    }
}
