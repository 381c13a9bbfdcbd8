package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;

/** A subview of a list screen, built from its layout. */
public abstract class BaseHomeworkFragment<P> extends BaseSubview {

    public BaseHomeworkFragment(BaseActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    public BaseActivity getBaseActivity() {
        return getActivity();
    }
}
