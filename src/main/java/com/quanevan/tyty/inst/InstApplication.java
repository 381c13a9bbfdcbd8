package com.quanevan.tyty.inst;

import android.app.Application;

import com.quanevan.tyty.common.app.AppGlobals;

import solid.ren.skinlibrary.b.h;
import solid.ren.skinlibrary.loader.b_2;

/**
 * Sets up the app's globals before any screen starts.
 */
public class InstApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        h.init(this);
        b_2.f().init(this);
        AppGlobals.init(this);
    }
}
