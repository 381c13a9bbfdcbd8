package com.quanevan.tyty.inst.ui.adapter.cell;

/** A table row with the placeholder of its picture. */
public abstract class BaseCell extends AbstractCell {

    protected final int defaultImage;

    public BaseCell(int defaultImage) {
        this.defaultImage = defaultImage;
    }
}
