package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of several subviews in a container; tapping a page's tab view shows that page. A page
 * is added to the container the first time it is shown.
 */
public class SubviewSwitcher {

    private final ViewGroup container;
    private final List<BaseSubview> pages = new ArrayList<>();

    public SubviewSwitcher(ViewGroup container) {
        this.container = container;
    }

    public void addPage(View tabView, BaseSubview page, boolean show) {
        final int index = pages.size();
        pages.add(page);
        tabView.setOnClickListener(v -> showPage(index));
        if (show) {
            showPage(index);
        }
    }

    public void showPage(int index) {
        for (int i = 0; i < pages.size(); i++) {
            BaseSubview page = pages.get(i);
            if (i == index && page.rootView == null) {
                page.attachTo(container);
            }
            if (page.rootView != null) {
                page.rootView.setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void destroy() {
        for (BaseSubview page : pages) {
            page.destroy();
        }
        pages.clear();
        container.removeAllViews();
    }
}
