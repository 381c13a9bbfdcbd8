package com.quanevan.tyty.common.ui.adapter.base;

/** Makes rows of one cell class (see cell.CellFactory). */
public class ClassCellFactory<C extends ICell> extends com.quanevan.tyty.common.ui.adapter.cell.CellFactory<C> implements CellFactory<C> {

    public ClassCellFactory(Class<C> cellClass) {
        super(cellClass);
    }
}
