/*
 * Supplies an empty reset, so subclasses implement only the remaining ICell methods.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import com.quanevan.tyty.common.ui.adapter.cell.ICell;

public abstract class AbstractCell implements ICell {


    @Override
    public void reset(boolean needReset) {

    }
}
