package com.quanevan.tyty.inst.ui.course.remark;

/** Where the remarks are opened from. */
public enum eRemarkFromType {
    fromClass
}
