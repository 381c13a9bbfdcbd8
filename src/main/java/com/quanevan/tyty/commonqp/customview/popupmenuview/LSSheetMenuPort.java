package com.quanevan.tyty.commonqp.customview.popupmenuview;

/**
 * Where a popup menu's items line up.
 */
public class LSSheetMenuPort {

    public enum PopwindowGravity {
        Left, Right
    }
}
