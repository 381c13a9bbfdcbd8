package com.quanevan.tyty.common.app;

import com.quanevan.common.app.eLan;

import java.util.Locale;

/**
 * The user's settings of the app.
 */
public class Settings {
    public eLan language = Locale.getDefault().getLanguage().equals("zh") ? eLan.ch : eLan.en;
}
