package com.quanevan.tyty.common.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes the rows of a list and shows an item in one (the row's cell is its view's tag). */
public interface ICellFactory<C> {

    Class getCellClass();

    View createCellView(LayoutInflater inflater, ViewGroup parent);

    void bindCell(int index, Object data, Object view, boolean highlight);
}
