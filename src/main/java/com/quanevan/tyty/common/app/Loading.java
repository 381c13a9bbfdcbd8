/*
 * Tracks the activity in front through the application's lifecycle callbacks and forwards show and
 * dismiss to it. Only BaseActivity screens become the front. Between one screen's pause and the
 * next one's resume there is no front, and show and dismiss then do nothing.
 */
package com.quanevan.tyty.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The loading indicator of the screen in front, shown and dismissed from anywhere.
 */
public class Loading implements Application.ActivityLifecycleCallbacks {

    private BaseActivity front;

    public Loading(Application app) {
        // Each instance registers itself, so every instance created receives all lifecycle
        // callbacks of the application.
        app.registerActivityLifecycleCallbacks(this);
    }

    public void show() {
        if (front != null) {
            front.showLoading();
        }
    }

    public void dismiss() {
        if (front != null) {
            front.hideLoading();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            front = (BaseActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity, so the pause of an activity that never became the front leaves the
        // current front in place.
        if (front == activity) {
            front = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
