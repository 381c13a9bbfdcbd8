/*
 * Inflates the player menu layout into the given container at construction. It then offers the
 * back view and the full-screen button, looked up on each call, and show, which makes the bar
 * visible.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The menu bar over the player: back and the full-screen switch.
 */
public class AssignSerialTaskView {

    private final View bar;

    public AssignSerialTaskView(BaseActivity activity, ViewGroup menuContainer) {
        bar = LayoutInflater.from(activity).inflate(R.layout.layout_book_player_menu, menuContainer, false);
        // The bar is added at once, so show only has to change its visibility.
        menuContainer.addView(bar);
    }

    public View getBackView() {
        return bar.findViewById(R.id.iv_back);
    }

    public ImageView getFullScreenButton() {
        return bar.findViewById(R.id.iv_full_screen);
    }

    public void show() {
        bar.setVisibility(View.VISIBLE);
    }
}
