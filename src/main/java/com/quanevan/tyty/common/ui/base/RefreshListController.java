/*
 * Paged list whose rows are ListCell objects. The public constructor wraps the cell creator in a
 * CellBinder, which PullListHelper uses to make and bind every row. Each new row view carries its
 * cell as its tag. Binding fetches that cell and has it show the item unselected, then passes the
 * position, item and cell to the optional item binder.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.ui.adapter.cell.CellCreator;
import com.quanevan.tyty.common.ui.adapter.cell.ListCell;
import com.quanevan.tyty.common.ui.adapter.cell.ShareCellListener;

/**
 * A paged list whose rows are cells of type C: each row's cell binds its item, then the binder
 * sets the row's listeners; a tap on a row goes to the click listener.
 */
public class RefreshListController<T, V extends View, C extends ListCell> extends PullListHelper<T, V> {

    public interface ItemBinder<T, C> {
        void bind(int position, T item, C cell);
    }

    private ItemBinder<T, C> itemBinder;

    public RefreshListController(BaseActivity activity, ShareListCallback<T> source, CellCreator<C> creator, PullToRefreshListView listView, int pageSize) {
        this(activity, source, new CellBinder<>(creator), listView, pageSize);
    }

    /**
     * The binder needs the controller to reach its item binder, but this cannot be passed before
     * super returns, so the link is set right after it.
     */
    private RefreshListController(BaseActivity activity, ShareListCallback<T> source, CellBinder<T, C> cells, PullToRefreshListView listView, int pageSize) {
        super(activity, source, cells, listView, pageSize);
        cells.controller = this;
    }

    public void setItemBinder(ItemBinder<T, C> binder) {
        this.itemBinder = binder;
    }

    public void setOnItemClickListener(ShareCellListener listener) {
        getListView().setOnItemClickListener((parent, view, position, id) -> listener.onClickItem(position, getItems().get(position)));
    }

    private static class CellBinder<T, C extends ListCell> implements CellViewProvider<T> {
        private final CellCreator<C> creator;
        private RefreshListController<T, ?, C> controller;

        CellBinder(CellCreator<C> creator) {
            this.creator = creator;
        }

        @Override
        public Class<?> getCellClass() {
            return ListCell.class;
        }

        @Override
        public View createCellView(ViewGroup parent) {
            C cell = creator.create();
            View view = cell.createView(LayoutInflater.from(parent.getContext()), parent);
            // Storing the cell on the view lets a recycled row find its cell again in
            // bindCellView.
            view.setTag(cell);
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindCellView(int position, View view, T item) {
            C cell = (C) view.getTag();
            cell.bindItem(position, item, false);
            // Runs after the cell's own binding, so the item binder has the last word over what
            // bindItem set. With no item binder, the cell's binding is all that happens.
            if (controller.itemBinder != null) {
                controller.itemBinder.bind(position, item, cell);
            }
        }

        @Override
        public void setCellVisible(View view, boolean visible) {
        }
    }
}
