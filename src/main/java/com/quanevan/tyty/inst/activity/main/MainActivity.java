package com.quanevan.tyty.inst.activity.main;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The main screen.
 */
public class MainActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.app_name)}));
        TextView welcome = new TextView(this);
        welcome.setText(getString(R.string.description_welcome, AppGlobals.session.user.nickname));
        getContentContainer().addView(welcome);
    }
}
