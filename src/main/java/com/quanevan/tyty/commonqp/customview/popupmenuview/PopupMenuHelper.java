/*
 * The Builder collects entries as {text, enabled, listener} arrays plus an offset, width and
 * gravity. attach builds a white vertical list of rows inside a PopupWindow and wraps it with the
 * anchor, but nothing shows until setDirection is called. Each row's tap dismisses the popup
 * before running its listener.
 */
package com.quanevan.tyty.commonqp.customview.popupmenuview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * A popup menu of text items below an anchor view; a tap on an item closes it and runs the item.
 */
public class PopupMenuHelper {

    private final PopupWindow popup;
    private final View anchor;
    /**
     * Kept for its vertical offset, read each time setDirection shows the popup.
     */
    private final Builder builder;

    private PopupMenuHelper(PopupWindow popup, View anchor, Builder builder) {
        this.popup = popup;
        this.anchor = anchor;
        this.builder = builder;
    }

    /** Shows the menu below the anchor, its right edge at the anchor's right edge for eBottomRight. */
    public PopupMenuHelper setDirection(LSPopupContainerPort.eDirection direction) {
        // For eBottomRight x is the width gap, e.g. an anchor 300 wide and a popup 200 wide give x
        // = 100, so the popup's right edge meets the anchor's; otherwise x is 0 and the left edges
        // meet.
        int x = direction == LSPopupContainerPort.eDirection.eBottomRight ? anchor.getWidth() - popup.getWidth() : 0;
        popup.showAsDropDown(anchor, x, builder.offset);
        return this;
    }

    public static class Builder {
        /**
         * Each entry is read back by position in attach: index 0 the text, 1 the enabled flag, 2
         * the click listener.
         */
        private final java.util.List<Object[]> entries = new java.util.ArrayList<>();
        private int offset;
        private int width;
        private int gravity = Gravity.START;

        public Builder addItem(String text, boolean enabled, View.OnClickListener listener) {
            entries.add(new Object[]{text, enabled, listener});
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        /** The width in design pixels. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setGravity(LSSheetMenuPort.PopwindowGravity gravity) {
            this.gravity = gravity == LSSheetMenuPort.PopwindowGravity.Right ? Gravity.END : Gravity.START;
            return this;
        }

        public PopupMenuHelper attach(Activity activity, View anchor) {
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(0xFFFFFFFF);
            PopupWindow popup = new PopupWindow(list, AppGlobals.screen.metrics.dp(width), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            for (Object[] entry : entries) {
                TextView item = new TextView(activity);
                item.setText((String) entry[0]);
                item.setGravity(gravity | Gravity.CENTER_VERTICAL);
                item.setPadding(AppGlobals.screen.metrics.dp(16), 0, AppGlobals.screen.metrics.dp(16), 0);
                // A disabled row keeps the listener set below, but a disabled TextView does not
                // deliver clicks.
                item.setEnabled((Boolean) entry[1]);
                View.OnClickListener listener = (View.OnClickListener) entry[2];
                item.setOnClickListener(v -> {
                    // Dismiss runs first, so the popup is already closed when the listener starts.
                    popup.dismiss();
                    listener.onClick(v);
                });
                list.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, AppGlobals.screen.metrics.dp(44));
            }
            return new PopupMenuHelper(popup, anchor, this);
        }
    }
}
