package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/** The rows of a PageLoader's list, under the names its screens give them. */
public interface ListCellRequester<T> extends CellViewProvider<T> {

    View createView(ViewGroup parent);

    void bindCell(int position, View view, T item);

    @Override
    default View createCellView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    default void bindCellView(int position, View view, T item) {
        bindCell(position, view, item);
    }
}
