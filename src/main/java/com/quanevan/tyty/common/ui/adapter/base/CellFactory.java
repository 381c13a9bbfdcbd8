package com.quanevan.tyty.common.ui.adapter.base;

import com.quanevan.tyty.common.ui.adapter.cell.ICellFactory;

/** The cell factory under the name of the createView / bindData cells. */
public interface CellFactory<C> extends ICellFactory<C> {
}
