package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The portrait screen of a header and content over a background image, with an optional
 * presenter that has this screen as its view.
 */
public abstract class ViewBaseActivityPort extends ViewBaseActivity {

    protected BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_base_port;
    }

    @Override
    protected boolean isPortraitLayout() {
        return true;
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public void setThemeBackground(int colorRes) {
        findView(R.id.base_root).setBackgroundColor(h.a(colorRes));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
    protected final BaseActivity baseActivity = this;

    /** Shows the layout between the header and the content. */
    public void setTopLayout(int layoutId) {
        ViewGroup top = findView(R.id.top_container);
        top.removeAllViews();
        getLayoutInflater().inflate(layoutId, top, true);
    }

    /** Shows a layout below the content; returns its view. */
    public View setBottomLayout(int layoutId) {
        ViewGroup bottom = findView(R.id.bottom_container);
        bottom.removeAllViews();
        return getLayoutInflater().inflate(layoutId, bottom, true);
    }

    public FrameLayout getContentLayout() {
        return (FrameLayout) getContentContainer();
    }

    /** The view that closes the screen. */
    public void setBackButton(int id) {
        findView(id).setOnClickListener(v -> finish());
    }
    protected BaseActivity activity = this;
}
