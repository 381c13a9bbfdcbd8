package com.quanevan.common.UI.activity;

import android.app.Activity;

/**
 * Base of every screen of the app.
 */
public abstract class BaseActivity extends Activity {

    public BaseActivity getActivity() {
        return this;
    }
}
