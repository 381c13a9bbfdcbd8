package com.quanevan.tyty.common.ui.base;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ShareListCallback;

import solid.ren.skinlibrary.b.h;

/** A PullListHelper for a members list, with an empty tip made of string resources. */
public class PageLoader<T, V extends View> extends PullListHelper<T, V> {

    public PageLoader(BaseActivity activity, ShareListCallback<T> source, ListCellRequester<T> cells, PullToRefreshListView listView, int pageSize) {
        super(activity, source, cells, listView, pageSize);
    }

    /** The tip of an empty list: its picture, header and content, the content formatted with the actions' texts. */
    public void setEmptyConfig(int drawableRes, int headerRes, int contentRes, int[] actionRes) {
        Object[] actions = new Object[actionRes.length];
        for (int i = 0; i < actionRes.length; i++) {
            actions[i] = h.c(actionRes[i]);
        }
        setEmptyTip(drawableRes, h.c(headerRes) + "\n" + String.format(h.c(contentRes), actions));
    }

    public void release() {
    }
}
