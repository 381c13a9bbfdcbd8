package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The portrait screen of a header and content over a background image, with an optional
 * presenter that has this screen as its view.
 */
public abstract class ViewBaseActivityPort extends ViewBaseActivity {

    protected BasePresenter presenter;
    protected BaseActivity activity = this;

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
}
