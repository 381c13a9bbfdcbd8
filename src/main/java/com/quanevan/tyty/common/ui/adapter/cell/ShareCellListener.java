package com.quanevan.tyty.common.ui.adapter.cell;

/** Hears taps on the rows of a share list; true when the tap was handled. */
public interface ShareCellListener {

    boolean onClickItem(int position, Object item);
}
