/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView: a frame around the ListView it
 * wraps (no pull gesture).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends FrameLayout {

    private final ListView listView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the list is added here, with no header or footer loading layouts.
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }
}
