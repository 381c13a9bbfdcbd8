/*
 * The callback a header's back icon runs instead of the activity's back handling.
 */
package com.quanevan.tyty.inst.ui.common.header;

public interface HeaderBackListener {
    void backPressed();
}
