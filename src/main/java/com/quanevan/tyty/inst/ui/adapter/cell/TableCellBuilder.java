/*
 * Builds one horizontal LinearLayout row: every add method appends its view with zero width and
 * the given weight, so columns share the row's width by weight in the order added, and getView
 * returns the row to place.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.VerticalImageButton;

/** Builds a table row: columns side by side, each as wide as its weight. */
public class TableCellBuilder {

    private final LinearLayout row;

    public TableCellBuilder(Context context) {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setBordered(boolean bordered) {
        // Bordered rows draw dividers between columns only, never at the ends.
        row.setShowDividers(bordered ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }

    /**
     * Zero width lets the weight alone set the width: weights 1, 2 and 1 give a quarter, a half
     * and a quarter of the row.
     */
    private <T extends View> T add(T view, int weight) {
        row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public TextView addTextColumn(int weight) {
        return add(new TextView(row.getContext()), weight);
    }

    public TextView addLinesTextColumn(int weight, int maxLines) {
        TextView text = addTextColumn(weight);
        text.setMaxLines(maxLines);
        return text;
    }

    public View addLayoutColumn(int weight, int layoutId) {
        return add(LayoutInflater.from(row.getContext()).inflate(layoutId, row, false), weight);
    }

    /** A button column, its label padded by the given design pixels. */
    public VerticalImageButton addButtonColumn(int weight, int padding) {
        VerticalImageButton button = add(new VerticalImageButton(row.getContext()), weight);
        // Left and right only; top and bottom padding become zero.
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    public View getView() {
        return row;
    }

    public void build() {
        row.requestLayout();
    }
}
