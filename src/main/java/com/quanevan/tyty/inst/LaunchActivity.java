/*
 * Routes at start: a logged-in user waits for the institution refresh and then gets the main
 * screen; anyone else goes to registration.
 */
package com.quanevan.tyty.inst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.activity.RegistWithRedcodeActivity;

/**
 * The app's start: the main screen with a saved login, the registration otherwise.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppGlobals.userManager.isLoggedIn()) {
            // The callback opens the main screen whatever result or error the refresh reports.
            AppGlobals.userManager.refreshInstitution((result, e) -> open(AppGlobals.activityRouter.getMainActivityClass()));
        } else {
            open(RegistWithRedcodeActivity.class);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Finishing removes this screen, so back does not return to it.
        finish();
    }
}
