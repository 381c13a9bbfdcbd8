package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/** Creates and binds the row views of a list of T. */
public interface CellViewProvider<T> {

    Class<?> getCellClass();

    View createCellView(ViewGroup parent);

    void bindCellView(int position, View view, T item);

    void setCellVisible(View view, boolean visible);
}
