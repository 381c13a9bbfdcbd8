/*
 * Stand-in for SmartRefreshLayout, under the obfuscated names the app calls: a frame around its
 * content that keeps the refresh and load-more switches and the refresh listener (no pull
 * gesture).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements j {

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener refreshListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setEnableRefresh. */
    public j c(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    /** setEnableLoadMore. */
    public j b(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** setOnRefreshListener. */
    public j a(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }
}
