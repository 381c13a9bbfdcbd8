/*
 * Shows one page at a time in a ViewPager. Each page selection unbinds the previous view, clears
 * the pager, and has the provider create and bind a fresh view for the new index. Selecting an
 * index at or past the end of the data shows the provider's empty view instead.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of data as pages of a ViewPager: the provider makes each page's view, binds it
 * when it comes on show and unbinds it when another page does.
 */
public class ViewPagerPresenter<T> {

    private final BaseActivity activity;
    private final ViewPagerCellProvider<T> provider;
    private final ViewPager viewPager;
    private List<T> data = new ArrayList<>();
    private View shown;
    private int shownIndex = -1;

    public ViewPagerPresenter(BaseActivity activity, ViewPagerCellProvider<T> provider, ViewPager viewPager) {
        this.activity = activity;
        this.provider = provider;
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
    }

    public void setData(List<T> data) {
        this.data = data;
        // Forgetting the shown view keeps the old page from being unbound against the new data
        // list.
        shown = null;
        viewPager.setCurrentItem(0);
    }

    private void show(int index) {
        if (shown != null) {
            provider.unbindView(shownIndex, shown);
        }
        viewPager.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // E.g. with three items, index 3 gets the empty view and leaves nothing to unbind on the
        // next selection.
        if (index >= data.size()) {
            shown = null;
            View empty = provider.createEmptyView(inflater, viewPager);
            if (empty != null) {
                viewPager.addView(empty);
            }
            return;
        }
        shown = provider.createView(index, inflater, viewPager);
        shownIndex = index;
        viewPager.addView(shown);
        provider.bindView(index, shown, data.get(index));
    }
}
