package com.quanevan.tyty.qpinst.ui.select.group;

import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupListener;

/** Classes picked for the caller: the class list returns them and finishes. */
public class SelectGroupQP {

    public static iActivityListenerCreator<SelectGroupListener> listenerCreator() {
        return activity -> (listActivity, groups) -> false;
    }
}
