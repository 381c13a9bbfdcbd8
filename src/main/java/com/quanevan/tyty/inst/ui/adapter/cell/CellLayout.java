package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/** The frame of a list row: at least the row height, its content inflated in it. */
public class CellLayout {

    private final LinearLayout root;

    public CellLayout(Context context, int minHeightRes) {
        root = new LinearLayout(context);
        root.setMinimumHeight(context.getResources().getDimensionPixelSize(minHeightRes));
    }

    public LinearLayout getRoot() {
        return root;
    }

    /** With or without the row's divider line below. */
    public void setDecorated(boolean decorated) {
        root.setShowDividers(decorated ? LinearLayout.SHOW_DIVIDER_END : LinearLayout.SHOW_DIVIDER_NONE);
    }

    public View inflateContent(float weight, int layoutId) {
        View content = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return content;
    }
}
