package com.quanevan.common.UI;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A part of a screen built from a layout. Its views are built the first time it is shown, after
 * the subclass's fields are set, and initView then looks them up.
 */
public abstract class BaseSubview {

    private final BaseActivity activity;
    private final int layoutId;
    protected View rootView;

    public BaseSubview(BaseActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    protected abstract void initView();

    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(layoutId, null, false);
            initView();
        }
        return rootView;
    }

    public void attachTo(ViewGroup container) {
        container.addView(getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void showToast(String text) {
        activity.showToast(text);
    }

    public void destroy() {
    }
}
