/*
 * Fills a pull-to-refresh ListView page by page. initialize attaches the adapter and a scroll
 * listener, then reload clears the items and calls loadMore. loadMore asks the source for pageSize
 * items, starting at the current item count. Each answer appends to items and refreshes the
 * adapter, whose getView has the cell provider make or reuse a row and bind its item. A generation
 * counter drops answers to requests made before the latest reload. The loading and hasMore flags
 * keep at most one request open, and they stop further requests once a page comes back short or
 * fails.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ShareListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a pull-to-refresh list page by page from its data source: the next page loads when the
 * end is reached; an empty list shows the empty tip.
 */
public class PullListHelper<T, V extends View> {

    /**
     * Used when the constructor is given a page size of zero or less.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private final BaseActivity activity;
    private final ShareListCallback<T> source;
    private final CellViewProvider<T> cells;
    private final PullToRefreshListView listView;
    private final int pageSize;
    private final List<T> items = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and only a missing row is created, but every row
            // is bound again with the item at its position.
            View view = convertView != null ? convertView : cells.createCellView(parent);
            cells.bindCellView(position, view, items.get(position));
            return view;
        }
    };
    private TextView emptyView;
    private boolean loading;
    private boolean hasMore = true;
    private int generation;

    public PullListHelper(BaseActivity activity, ShareListCallback<T> source, CellViewProvider<T> cells, PullToRefreshListView listView, int pageSize) {
        this.activity = activity;
        this.source = source;
        this.cells = cells;
        this.listView = listView;
        this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }

    public void initialize() {
        ListView list = listView.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last visible row reaches the end, e.g. first 15 + visible 5 >=
                // total 20. loadMore's flags keep repeated scroll events from sending repeated
                // requests.
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        reload();
    }

    /**
     * Builds a centred text with the picture above it and adds it hidden to the pull-to-refresh
     * view. loadMore shows it only after an answer leaves the list empty.
     */
    public void setEmptyTip(int drawableRes, String tip, String... actions) {
        emptyView = new TextView(activity);
        emptyView.setText(tip);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        emptyView.setGravity(android.view.Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        listView.addView(emptyView);
    }

    /**
     * Returns the backing list itself, the same one the adapter reads from.
     */
    public List<T> getItems() {
        return items;
    }

    public ListView getListView() {
        return listView.getRefreshableView();
    }

    public int getCount() {
        return items.size();
    }

    public void reload() {
        // Bumping the generation makes any answer still pending for the old list be ignored.
        // Resetting loading lets the fresh request go out at once.
        generation++;
        items.clear();
        hasMore = true;
        loading = false;
        adapter.notifyDataSetChanged();
        loadMore();
    }

    public void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        final int requested = generation;
        source.onRequesterData(items.size(), pageSize, (list, error) -> {
            if (requested != generation) {
                return;
            }
            loading = false;
            // A failed or null answer stops further paging. A page shorter than pageSize marks the
            // end: with 20 requested, 7 returned leaves hasMore false, while 20 returned keeps it
            // true.
            if (error != null || list == null) {
                hasMore = false;
            } else {
                items.addAll(list);
                hasMore = list.size() >= pageSize;
                adapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
