package com.quanevan.tyty.inst.ui.common.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * A header of one title, with or without the back icon, and text buttons on its right.
 */
public class HeaderViewCreator extends HeaderBar {

    private final boolean showBack;
    private LinearLayout view;

    public HeaderViewCreator(boolean showBack, String title) {
        super(h.a(R.color.ls_new_color_theme), new String[]{title});
        this.showBack = showBack;
    }

    @Override
    public View createView(Activity activity, ViewGroup parent) {
        view = (LinearLayout) super.createView(activity, parent);
        view.findViewById(R.id.header_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        return view;
    }

    /** A button at the right end of the header, after the header is set on its screen. */
    public View addRightButton(String text, int marginRight) {
        TextView button = new TextView(view.getContext());
        button.setText(text);
        button.setTextColor(h.a(R.color.header_title));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.rightMargin = marginRight;
        button.setGravity(android.view.Gravity.END);
        view.addView(button, params);
        return button;
    }
}
