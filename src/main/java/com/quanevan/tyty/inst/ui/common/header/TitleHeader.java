package com.quanevan.tyty.inst.ui.common.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * A header with one title, a back icon, a divider below and icon buttons on the right.
 */
public class TitleHeader extends HeaderBar {

    private LinearLayout view;

    public TitleHeader(String title, boolean showBack) {
        super(h.a(R.color.ls_color_theme), new String[]{title});
    }

    @Override
    public View createView(Activity activity, ViewGroup parent) {
        view = (LinearLayout) super.createView(activity, parent);
        return view;
    }

    public void setDividerVisible(boolean visible) {
        view.setPadding(0, 0, 0, visible ? 1 : 0);
    }

    /** Adds an icon at the right end, margin pixels from the edge; returns it to be clicked. */
    public View addRightButton(int drawableRes, int margin) {
        View space = new View(view.getContext());
        view.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        ImageView button = new ImageView(view.getContext());
        button.setImageResource(drawableRes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams().height, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = margin;
        view.addView(button, params);
        return button;
    }
}
