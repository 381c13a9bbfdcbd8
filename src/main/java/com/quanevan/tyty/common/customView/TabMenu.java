/*
 * A LinearLayout of text tabs: createTab appends a label and binds a click handler that, once
 * setClickAnimated was called, briefly scales the tab up and back, then reports the tab and its
 * position to the listener set with setSwitchOnClickListener.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tab labels; a tap selects the tab and tells the listener.
 */
public class TabMenu extends LinearLayout {

    public interface SwitchListener {
        void onSwitch(Object view, int index);
    }

    private SwitchListener listener;
    private boolean clickAnimated;

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View createTab(String label) {
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setPadding(24, 12, 24, 12);
        // Captured as the child count before the tab is added, so the first tab gets 0 and the
        // third gets 2; the value stays fixed even if children change later.
        final int index = getChildCount();
        tab.setOnClickListener(v -> {
            if (clickAnimated) {
                v.animate().scaleX(1.1f).scaleY(1.1f).withEndAction(() -> v.animate().scaleX(1f).scaleY(1f));
            }
            // With no listener set, a tap still animates but reports nothing.
            if (listener != null) {
                listener.onSwitch(v, index);
            }
        });
        addView(tab);
        return tab;
    }

    public void setSwitchOnClickListener(SwitchListener listener) {
        this.listener = listener;
    }

    public void setClickAnimated() {
        clickAnimated = true;
    }

    /**
     * Counts every child, so it equals the number of tabs only while createTab is the sole way
     * children are added.
     */
    public int getCount() {
        return getChildCount();
    }
}
