package com.quanevan.tyty.common.ui.adapter.cell;

/** A cell told when its row scrolls in or out of sight. */
public interface VisibleCell {
    void setVisible(boolean visible);
}
