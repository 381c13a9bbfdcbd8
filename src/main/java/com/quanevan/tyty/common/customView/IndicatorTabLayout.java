/*
 * Wraps each tab of a TabLayout in its own Tab object and keeps those wrappers in a list. Lookup
 * by position goes through this list. newTab wraps the object returned by the layout's a method,
 * addTab records the wrapper before passing its inner tab to a, and selectTab passes the inner tab
 * to d.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip whose selected tab is marked; its tabs are also reached by their plain names.
 */
public class IndicatorTabLayout extends TabLayout {

    /**
     * Holds only tabs added through addTab, so getTabAt never sees tabs the layout got any other
     * way.
     */
    private final List<Tab> tabs = new ArrayList<>();

    public IndicatorTabLayout(Context context) {
        super(context);
    }

    public IndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Tab {
        final TabLayout.f tab;
        public final View tabView;

        Tab(TabLayout.f tab) {
            this.tab = tab;
            // Read once when the wrapper is built, from the inner tab's b field.
            this.tabView = tab.b;
        }

        public Tab setText(CharSequence text) {
            tab.a(text);
            // Returns the wrapper so that creating, labelling and adding a tab can be chained.
            return this;
        }
    }

    public Tab newTab() {
        return new Tab(a());
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        a(tab.tab);
    }

    public Tab getTabAt(int index) {
        // An index out of range gives null instead of throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void selectTab(Tab tab) {
        d(tab.tab);
    }
}
