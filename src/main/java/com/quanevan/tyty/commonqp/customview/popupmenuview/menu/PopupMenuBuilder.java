/*
 * Setters fill parallel text and listener lists and layout options. setAnchor must come before
 * show or attach, since both use the stored activity and anchor. Each show builds a fresh sheet
 * and popup from the current lists, so items added later appear at the next opening. The selection
 * lives in selectedItem, and showSelection copies it to the anchor whenever selectable, the
 * selected item or the anchor changes, and after each pick.
 */
package com.quanevan.tyty.commonqp.customview.popupmenuview.menu;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a popup menu for an anchor view: show() opens it at once, attach() opens it on each tap
 * of the anchor. A selectable menu remembers the item picked and shows it on the anchor when the
 * anchor is a text view.
 */
public class PopupMenuBuilder {

    /**
     * Parallel to listeners: index i of each belongs to the same item, and addItem is the only
     * place either grows.
     */
    private final List<String> texts = new ArrayList<>();
    private final List<View.OnClickListener> listeners = new ArrayList<>();
    private BaseActivity activity;
    private View anchor;
    private String selectedItem;
    private boolean selectable;
    private boolean highlightSelected = true;
    private int width = 220;
    /**
     * Zero by default, which leaves each item's minimum height at zero so rows size to their text
     * and padding.
     */
    private int itemHeight;
    private int verticalOffset;
    private LSSheetMenuPort.PopwindowGravity gravity = LSSheetMenuPort.PopwindowGravity.Left;

    public PopupMenuBuilder addItem(String text, View.OnClickListener listener) {
        texts.add(text);
        listeners.add(listener);
        return this;
    }

    public PopupMenuBuilder setStyle(LSSheetMenuPort.Style style) {
        return this;
    }

    public PopupMenuBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public PopupMenuBuilder setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public PopupMenuBuilder setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
        return this;
    }

    public PopupMenuBuilder setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
        return this;
    }

    public PopupMenuBuilder setSelectable(boolean selectable) {
        this.selectable = selectable;
        showSelection();
        return this;
    }

    public PopupMenuBuilder setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        showSelection();
        return this;
    }

    public PopupMenuBuilder setGravity(LSSheetMenuPort.PopwindowGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupMenuBuilder setAnchor(BaseActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        showSelection();
        return this;
    }

    /** Opens the menu on each tap of the anchor. */
    public void attach(LSPopupContainerPort.eDirection direction) {
        anchor.setOnClickListener(view -> show(direction));
    }

    /** Opens the menu now; picking an item closes it and calls the item's listener. */
    public LSPopupContainerPort show(LSPopupContainerPort.eDirection direction) {
        LSSheetMenuPort sheet = new LSSheetMenuPort(activity);
        LSPopupContainerPort popup = new LSPopupContainerPort(sheet, com.zhy.autolayout.c.b_2.a(width));
        for (int i = 0; i < texts.size(); i++) {
            final String text = texts.get(i);
            final View.OnClickListener listener = listeners.get(i);
            // An item is drawn as selected only when highlighting is on and its text equals
            // selectedItem exactly; with duplicate texts every match is highlighted.
            sheet.addItem(text, highlightSelected && text.equals(selectedItem), itemHeight, gravity, view -> {
                popup.dismiss();
                // The pick is stored and shown before the listener runs, so a listener reading the
                // anchor's text already sees the picked item.
                if (selectable) {
                    selectedItem = text;
                    showSelection();
                }
                listener.onClick(view);
            });
        }
        popup.show(anchor, direction, verticalOffset);
        return popup;
    }

    private void showSelection() {
        // All three must hold: with no selection yet, or an anchor that is not a TextView, the
        // anchor keeps its text. Because the setters call this in any order, it runs again once
        // the last of them is set.
        if (selectable && anchor instanceof TextView && selectedItem != null) {
            ((TextView) anchor).setText(selectedItem);
        }
    }
}
