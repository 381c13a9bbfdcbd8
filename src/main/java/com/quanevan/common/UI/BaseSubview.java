package com.quanevan.common.UI;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A part of a screen built from a layout: attached to a container, it inflates its layout and
 * calls initView.
 */
public abstract class BaseSubview {

    protected final BaseActivity activity;
    protected final int layoutId;
    protected View rootView;

    public BaseSubview(BaseActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    protected abstract void initView();

    public void attachTo(ViewGroup container) {
        rootView = LayoutInflater.from(activity).inflate(layoutId, container, false);
        container.addView(rootView);
        initView();
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void destroy() {
    }
}
