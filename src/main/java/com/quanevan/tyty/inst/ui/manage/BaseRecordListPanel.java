/*
 * A base for list panels that page records into a ListView. The subclass supplies the layout,
 * creates and binds the row views, and fetches pages through requestData. The inner ListController
 * is both adapter and scroll listener. A refresh, or a scroll that reaches the end, calls load,
 * which asks onRequesterData for a page starting at the current row count; the reply appends its
 * rows. A generation counter drops replies to requests made before a newer load or a stop. The
 * subclass must call initList before the controller exists, and release stops it and detaches the
 * layout.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ArrayReceiver;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A panel of a paged list of records on a screen: its layout is shown with attachTo, which then
 * calls initView; the list controller asks onRequesterData for each page and shows the rows.
 */
public abstract class BaseRecordListPanel {

    /** The screen the panel is on. */
    protected final BaseActivity activity;
    /**
     * Inflated once in the constructor without a parent; attaching is left to attachTo.
     */
    protected final View contentView;
    /**
     * Null until the subclass calls initList; release checks for this.
     */
    protected ListController listController;

    public BaseRecordListPanel(BaseActivity activity, int layoutId) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(layoutId, null, false);
    }

    public void attachTo(ViewGroup container) {
        container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initView runs only after the layout is attached. A second attachTo would add a view that
        // already has a parent, which ViewGroup rejects with an exception.
        initView();
    }

    protected abstract void initView();

    /**
     * The class of a row view's tag. getView reuses a recycled view only if its tag is an instance
     * of this class, so a createCellView that sets no such tag gets a new view for every row.
     */
    public abstract Class<?> getCellClass();

    public abstract View createCellView(ViewGroup parent);

    public abstract void bindCell(int position, View contentView, Object itemObject);

    /**
     * Called with true for each laid-out child on every scroll event.
     */
    public abstract void setCellVisible(View cellView, boolean visible);

    public abstract boolean onClickItem(int position, Object itemObject);

    protected abstract void requestData(int start, int count, ArrayReceiver receiver);

    protected abstract void requestSearchData(String key, int start, int count, ArrayReceiver receiver);

    /** Asks for one page; the receiver gets it. */
    public void onRequesterData(int start, int count, ArrayReceiver receiver) {
        // The only path from the controller to requestData; a subclass can override it to page
        // from another source.
        requestData(start, count, receiver);
    }

    protected void initList(int listId, int pageSize) {
        // Looks the ListView up in this panel's layout, which exists from the constructor onwards.
        // A second call builds a new controller that takes over the same ListView.
        listController = new ListController(findView(listId), pageSize);
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public Context getViewContext() {
        return activity;
    }

    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    public void setTextRes(TextView view, int stringRes) {
        h.a(view, stringRes);
    }

    public void onStop() {
    }

    public void release() {
        // Stopping first drops replies still in flight, so none of them fill the list after
        // release.
        if (listController != null) {
            listController.stop();
        }
        // Detached only if attached, so release also works when attachTo was never called.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /** Pages the rows into a ListView: the first page on refresh, the next when the end shows. */
    public class ListController extends BaseAdapter implements AbsListView.OnScrollListener {
        private final ListView listView;
        private final int pageSize;
        private final List<Object> items = new ArrayList<>();
        private TextView emptyView;
        /**
         * Bumped by each load and each stop; a reply is applied only if neither has happened since
         * its request.
         */
        private int generation;
        /**
         * True while the latest request has no reply, so scrolling does not start a second load at
         * the same time.
         */
        private boolean loading;
        /**
         * Set when the last page came back full. A short, empty or null page stops paging until
         * refresh.
         */
        private boolean more;

        ListController(ListView listView, int pageSize) {
            this.listView = listView;
            this.pageSize = pageSize;
            listView.setAdapter(this);
            listView.setOnScrollListener(this);
            // The click handler passes the item at the same position in the buffered rows.
            listView.setOnItemClickListener((parent, view, position, id) -> onClickItem(position, items.get(position)));
        }

        public ListView getListView() {
            return listView;
        }

        public void setEmptyView(int drawableRes, String header, String content) {
            emptyView = new TextView(listView.getContext());
            // The header appears alone when content is empty; otherwise header and content go on
            // two lines. content must not be null.
            emptyView.setText(content.isEmpty() ? header : header + "\n" + content);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }

        /**
         * Clearing first makes the new request start at row 0. The generation bump in load
         * discards any earlier page still on the way.
         */
        public void refresh() {
            items.clear();
            notifyDataSetChanged();
            load();
        }

        /** Later replies of the requests made so far are dropped. */
        public void stop() {
            // Invalidates outstanding replies without clearing rows. loading is reset so that a
            // later scroll or refresh can load again.
            generation++;
            loading = false;
        }

        private void load() {
            // Captured before the request so the reply can tell whether it is still the current
            // one.
            int asked = ++generation;
            loading = true;
            // start is the current row count: after two full pages of 20 rows, the next request is
            // start 40, count 20.
            onRequesterData(items.size(), pageSize, (list, error) -> {
                // A reply to an older request is dropped entirely, leaving loading as the newer
                // request set it.
                if (asked != generation) {
                    return;
                }
                loading = false;
                // Exactly pageSize rows means another page may follow. With pageSize 20, a reply
                // of 20 rows keeps paging on and a reply of 7 ends it; a null list also ends
                // paging and adds nothing.
                more = list != null && list.size() == pageSize;
                if (list != null) {
                    items.addAll(list);
                    notifyDataSetChanged();
                }
            });
        }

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
            // convertView is reused only when its tag matches the cell class; otherwise a new cell
            // view is created.
            View view = convertView != null && getCellClass().isInstance(convertView.getTag()) ? convertView : createCellView(parent);
            bindCell(position, view, items.get(position));
            return view;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Every child currently laid out is marked visible on each scroll callback.
            for (int i = 0; i < view.getChildCount(); i++) {
                setCellVisible(view.getChildAt(i), true);
            }
            // Loads the next page once the last row is on screen: with 40 rows, 32 as the first
            // visible and 8 visible, 32 + 8 ≥ 40 triggers a load. totalItemCount > 0 keeps an
            // empty list from loading here, so the first page always comes from refresh.
            if (more && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                load();
            }
        }
    }
}
