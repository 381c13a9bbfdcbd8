package com.quanevan.tyty.inst.ui.select.group;

/** A listener of the class list that moves users into the class picked. */
public interface GroupSelectCallback extends SelectGroupListener {
}
