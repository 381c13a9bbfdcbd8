/*
 * Keeps tabs and their subviews in two parallel lists filled by addTab, so index i names both;
 * select swaps which subview sits in the shared container.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over one container: selecting a tab shows its subview there.
 */
public class PopupLayout {

    private final ViewGroup container;
    private final List<View> tabs = new ArrayList<>();
    private final List<ContentSubview> contents = new ArrayList<>();
    private ContentSubview current;

    public PopupLayout(ViewGroup container) {
        this.container = container;
    }

    public void addTab(View tab, int width, int height, ContentSubview content) {
        tabs.add(tab);
        contents.add(content);
    }

    /**
     * An out-of-range index throws at contents.get after the old subview is detached and every tab
     * is deselected.
     */
    public void select(int index) {
        if (current != null) {
            current.detach();
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        current = contents.get(index);
        current.attachTo(container);
    }
}
