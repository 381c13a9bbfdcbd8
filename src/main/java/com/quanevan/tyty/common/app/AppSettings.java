package com.quanevan.tyty.common.app;

import com.quanevan.service.user.model.eMainMode;

/**
 * The user's settings of the app.
 */
public class AppSettings {

    /** Whether the main screen shows the institution's web page of its mode instead of menus. */
    public boolean isWebViewMainModeEnable;
    /** The mode the main screen was last in; null before any was chosen. */
    public eMainMode lastMainMode;
}
