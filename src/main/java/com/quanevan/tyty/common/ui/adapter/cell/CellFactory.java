/*
 * Row factory that makes a new cell of the given class through its public no-argument constructor
 * and returns the view that cell builds. bindCell expects the row view's tag to hold its cell, so
 * the cell's createView must set that tag.
 */
package com.quanevan.tyty.common.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.ui.adapter.base.ICell;

/** Makes rows of one cell class through its public no-argument constructor. */
public class CellFactory<C extends ICell> implements ICellFactory<C> {

    private final Class<C> cellClass;

    public CellFactory(Class<C> cellClass) {
        this.cellClass = cellClass;
    }

    @Override
    public Class getCellClass() {
        return cellClass;
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        try {
            return cellClass.getConstructor().newInstance().createView(inflater, parent);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing public constructor, become an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void bindCell(int index, Object data, Object view, boolean highlight) {
        ((ICell) ((View) view).getTag()).bindData(index, data, highlight);
    }
}
