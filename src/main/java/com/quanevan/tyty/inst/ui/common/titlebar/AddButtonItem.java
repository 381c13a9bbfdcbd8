/*
 * Inflates the create-button layout without attaching it and keeps it; the inflated root itself is
 * the button, so createView must run before getButton.
 */
package com.quanevan.tyty.inst.ui.common.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;

/** The "create" button of a panel's top bar. */
public class AddButtonItem {

    private View view;

    public View createView(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.item_add_button, parent, false);
        return view;
    }

    public View getButton() {
        return view;
    }
}
