package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/** A CellViewProvider whose methods go by the shorter names some lists use. */
public interface CellProvider<T> extends CellViewProvider<T> {

    View createView(ViewGroup parent);

    void bindView(int position, View view, T item);

    @Override
    default View createCellView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    default void bindCellView(int position, View view, T item) {
        bindView(position, view, item);
    }
}
