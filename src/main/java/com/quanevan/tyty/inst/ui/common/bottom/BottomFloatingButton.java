/*
 * Inflates the floating button layout without attaching it to the parent and keeps the inflated
 * view, so that getButton can find the button inside it.
 */
package com.quanevan.tyty.inst.ui.common.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;

/** A round "+" button floating at the bottom of a list. */
public class BottomFloatingButton {

    private View view;

    public View createView(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.view_bottom_floating_button, parent, false);
        return view;
    }

    /**
     * Needs createView to have run first, since until then the kept view is null.
     */
    public View getButton() {
        return view.findViewById(R.id.bottom_floating_button);
    }
}
