/*
 * Stand-in for material's TabLayout, under the obfuscated names the app calls: a row of tab
 * views of equal width; tapping a tab view selects it. TabLayout.f is the Tab, its field b the
 * tab's view.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    private final List<f> tabs = new ArrayList<>();
    private f selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** newTab. */
    public f a() {
        f tab = new f();
        tab.parent = this;
        tab.b = new TabView(getContext(), tab);
        return tab;
    }

    /** addTab: the first tab added is selected. */
    public void a(f tab) {
        tabs.add(tab);
        addView(tab.b, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            d(tab);
        }
    }

    /** getTabAt. */
    public f a(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** selectTab. */
    public void d(f tab) {
        selected = tab;
        for (f each : tabs) {
            each.b.setSelected(each == tab);
            each.b.setTypeface(null, each == tab ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Tab. */
    public static class f {

        /** The tab's view. */
        public TabView b;
        TabLayout parent;

        /** setText. */
        public f a(CharSequence text) {
            b.setText(text);
            return this;
        }
    }

    public static class TabView extends TextView {

        private final f tab;

        TabView(Context context, f tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setClickable(true);
        }

        @Override
        public boolean performClick() {
            tab.parent.d(tab);
            return super.performClick();
        }
    }
}
