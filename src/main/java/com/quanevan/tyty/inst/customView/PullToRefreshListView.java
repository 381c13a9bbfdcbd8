package com.quanevan.tyty.inst.customView;

import android.content.Context;

/** The pull-to-refresh list under the app's own name. */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }
}
