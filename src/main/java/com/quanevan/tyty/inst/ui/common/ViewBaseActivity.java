package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * A screen made of a header and a content container below it.
 */
public abstract class ViewBaseActivity extends BaseActivity {

    private ViewGroup headerContainer;
    private ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        headerContainer = findViewById(R.id.header_container);
        contentContainer = findViewById(R.id.content_container);
    }

    protected int getLayoutId() {
        return R.layout.activity_view_base;
    }

    public void setHeader(HeaderBar headerBar) {
        headerContainer.removeAllViews();
        headerContainer.addView(headerBar.createView(this, headerContainer));
    }

    /** A header of the theme colour with the title and a back button that closes the screen. */
    public void setBackHeader(String title) {
        HeaderBar header = new HeaderBar(h.a(R.color.ls_color_theme), new String[]{title});
        header.setBackListener(this::finish);
        setHeader(header);
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }
}
