/*
 * Activity that shows a search subview over a themed background. start launches it from any
 * BaseActivity with a plain intent. After the base setup, onCreate paints both the theme
 * background and the root image with the same color resource, then attaches a new SearchSubview to
 * the content container.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;

import solid.ren.skinlibrary.b.h;

public class HomeSearchActivity_V extends ViewBaseActivityPort {

    private SearchSubview searchView;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, HomeSearchActivity_V.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setThemeBackground(R.color.ls_new_color_bg);
        findView(R.id.base_root_img).setBackgroundColor(h.a(R.color.ls_new_color_bg));
        searchView = new SearchSubview(getBaseActivity());
        searchView.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
