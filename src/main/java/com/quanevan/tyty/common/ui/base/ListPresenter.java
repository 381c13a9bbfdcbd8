package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.inst.ui.adapter.cell.FixEndEarlierMsgCell;

/** A PullListHelper under the names a notices list calls it by, with a tap on a row and an "earlier messages" footer. */
public class ListPresenter<T, V extends View> extends PullListHelper<T, V> {

    public interface OnItemClickListener<T> {
        boolean onItemClick(int position, T item);
    }

    public ListPresenter(BaseActivity activity, ShareListCallback<T> source, CellSelectableCallback<T> cells, PullToRefreshListView listView, int pageSize) {
        super(activity, source, cells, listView, pageSize);
    }

    /** Fills the list, with the "earlier messages" footer that loads the next page. */
    public void setup() {
        View footer = new FixEndEarlierMsgCell().createCellView(LayoutInflater.from(getListView().getContext()), getListView());
        footer.setOnClickListener(v -> loadMore());
        getListView().addFooterView(footer);
        initialize();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        getListView().setOnItemClickListener((parent, view, position, id) -> {
            if (position < getCount()) {
                listener.onItemClick(position, getItems().get(position));
            }
        });
    }

    public void setEmptyView(int drawableRes, String tip, String action) {
        setEmptyTip(drawableRes, tip);
    }
}
