/*
 * Lets a ListPresenter's cell provider implement bindCell alone, because bindCellView forwards
 * each row binding to it.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.View;

/** The rows of a ListPresenter's list. */
public interface CellSelectableCallback<T> extends CellViewProvider<T> {

    void bindCell(int position, View view, T item);

    @Override
    default void bindCellView(int position, View view, T item) {
        bindCell(position, view, item);
    }
}
