/*
 * Activity with a left column of tab buttons and a content area holding the selected tab's
 * subview. initSplitLayout must run before any tab is selected, because it sets the content
 * container and wires the back button, which finishes the activity. Each add call appends to three
 * parallel lists: buttons, subviews and the TabManager's titles. A tab's index is therefore its
 * place in the order of adding, and a title lookup yields that same index.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.LeftButton;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A screen split into a left column of tab buttons and the subview of the selected tab. Tabs are
 * numbered in the order they are added.
 */
public class SubviewSplitActivity extends BaseActivity {

    public static class TabManager {
        private final List<String> titles = new ArrayList<>();

        public int indexOf(String title) {
            return titles.indexOf(title);
        }
    }

    private final TabManager tabManager = new TabManager();
    private final List<LeftButton> buttons = new ArrayList<>();
    private final List<BaseSubview> subviews = new ArrayList<>();
    private ViewGroup content;
    /**
     * Index of the highlighted tab; -1 until a tab is first selected.
     */
    private int selected = -1;

    protected void initSplitLayout() {
        setContentView(R.layout.activity_subview_split);
        content = findView(R.id.split_content);
        findView(R.id.split_back).setOnClickListener(v -> onBackClicked());
    }

    public void addSubview(LeftButton button, String title, BaseSubview subview, String tag) {
        addClickableSubview(button, title, tag, subview, null);
    }

    public void addSubview(LeftButton button, int titleRes, BaseSubview subview, String tag) {
        addSubview(button, h.c(titleRes), subview, tag);
    }

    /** A tab whose button runs the listener, which selects the tab itself, instead of selecting it. */
    public void addClickableSubview(LeftButton button, String title, String tag, BaseSubview subview, View.OnClickListener listener) {
        // Captured before the add, so the default click listener selects this exact tab; e.g. the
        // third tab added gets index 2.
        int index = buttons.size();
        button.setText(title);
        button.setTag(tag);
        buttons.add(button);
        subviews.add(subview);
        tabManager.titles.add(title);
        button.setOnClickListener(listener != null ? listener : v -> selectTab(index));
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored, which also covers the -1 that selectTabByTitle passes
        // when no tab has that title.
        if (index < 0 || index >= subviews.size()) {
            return;
        }
        if (selected >= 0) {
            buttons.get(selected).setSelected(false);
        }
        selected = index;
        buttons.get(index).setSelected(true);
        content.removeAllViews();
        View view = subviews.get(index).getView();
        // An Android view can have only one parent, so a subview still attached elsewhere is
        // detached before it is added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * When titles repeat, the first tab added under that title is chosen.
     */
    public void selectTabByTitle(String title) {
        selectTab(tabManager.indexOf(title));
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public TabManager getTabManager() {
        return tabManager;
    }

    public void setButtonText(TextView button, int stringRes) {
        button.setText(h.c(stringRes));
    }

    public void showView(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onBackClicked() {
        finish();
    }
}
