package com.quanevan.tyty.common.ui.adapter.cell;

/** Makes the cells of a list. */
public interface CellCreator<C extends ListCell> {

    C create();
}
