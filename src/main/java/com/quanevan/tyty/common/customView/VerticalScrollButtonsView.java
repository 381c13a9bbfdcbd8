/*
 * A ScrollView whose single child is a vertical LinearLayout; each LeftButtonContainer call builds
 * a LeftButton with a height for its kind, appends it at full width to the bottom of that column
 * and returns it.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** The scrolling left column of tab buttons. */
public class VerticalScrollButtonsView extends ScrollView implements LeftButtonContainer {

    private final LinearLayout layout;

    public VerticalScrollButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ScrollView takes one direct child, so the buttons go into this inner column rather
        // than into the view itself.
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Exposes the inner column itself, so callers can change its buttons directly.
     */
    public ViewGroup getLayout() {
        return layout;
    }

    /**
     * Shared by the four add methods, which differ only in the height passed and whether a section
     * title is given: 120 for a plain button, 160 for a wide one, 80 for a compact one or one
     * under a title.
     */
    private View add(Context context, String sectionTitle, int height) {
        LeftButton button = new LeftButton(context, sectionTitle, height);
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public View addLeftButton(Context context) {
        return add(context, null, 120);
    }

    @Override
    public View addWideButton(Context context) {
        return add(context, null, 160);
    }

    @Override
    public View addCompactButton(Context context) {
        return add(context, null, 80);
    }

    @Override
    public View addSectionButton(Context context, String sectionTitle) {
        return add(context, sectionTitle, 80);
    }
}
