package com.quanevan.tyty.common.app;

import com.quanevan.common.app.eLan;
import com.quanevan.service.user.model.eMainMode;

import java.util.Locale;

/**
 * The user's settings of the app.
 */
public class AppSettings {

    /** Whether the main screen shows the institution's web page of its mode instead of menus. */
    public boolean isWebViewMainModeEnable;
    /** The mode the main screen was last in; null before any was chosen. */
    public eMainMode lastMainMode;
    public eLan language = Locale.getDefault().getLanguage().equals("zh") ? eLan.ch : eLan.en;

    /** Whether the user lets the app record speech. */
    public boolean recordEnabled = true;
    /** Whether the user hid the practice entries. */
    public boolean practiceHidden;

    /** Whether shared works show their sharer's picture instead of their snapshot. */
    public boolean profilePic;

    public boolean hasProfilePic() {
        return profilePic;
    }

    public boolean canRecord() {
        return recordEnabled;
    }

    public boolean isPracticeHidden() {
        return practiceHidden;
    }

    public boolean isEn() {
        return language == eLan.en;
    }
}
