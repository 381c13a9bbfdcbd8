package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.widget.TextView;

/** The search bar at the top of a list. */
public class SearchHeader extends SearchTitleItem {

    /** The search field with its hint; the clear control calls the listener. */
    public TextView setup(String hint, View.OnClickListener clearListener) {
        return createSearchEdit(hint, clearListener);
    }
}
