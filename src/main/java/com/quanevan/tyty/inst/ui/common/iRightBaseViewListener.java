package com.quanevan.tyty.inst.ui.common;

/** The kinds of content a list panel builds. */
public interface iRightBaseViewListener {

    enum eContentStyle {
        ePullToRefreshList
    }
}
