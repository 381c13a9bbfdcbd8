package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.bottom.BottomFloatingButton;

/**
 * A list panel: its content (a pull-to-refresh list) above an optional bottom view.
 */
public abstract class BaseHomeworkFragment<P> extends BaseSubview {

    protected final BaseActivity activity;

    public BaseHomeworkFragment(BaseActivity activity, int layoutId) {
        super(activity, layoutId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
    }

    public View createContentView(iRightBaseViewListener.eContentStyle style) {
        PullToRefreshListView list = new PullToRefreshListView(activity);
        ((ViewGroup) findView(R.id.subview_content)).addView(list);
        return list;
    }

    public void addBottomView(BottomFloatingButton button) {
        ViewGroup bottom = findView(R.id.subview_bottom);
        bottom.addView(button.createView(activity, bottom));
    }

    public BaseActivity getContext() {
        return activity;
    }

    public void startActivity(android.content.Intent intent) {
        activity.startActivity(intent);
    }
}
