package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A part of a screen with its own view, shown in a container of the screen and taken out of it
 * again. The view is made on first show.
 */
public abstract class ContentSubview {

    protected BaseActivity activity;
    protected View rootView;

    protected ContentSubview(BaseActivity activity) {
        this.activity = activity;
    }

    protected abstract View createView(ViewGroup container);

    public void attachTo(ViewGroup container) {
        if (rootView == null) {
            rootView = createView(container);
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        container.addView(rootView);
    }

    public void detach() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void bindActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
