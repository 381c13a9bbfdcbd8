package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupListener;

/** The classes a task is assigned to are picked and returned to the assign screen. */
public class AssignTaskGroupRequester {

    public static iActivityListenerCreator createRequester() {
        return requesterCreator();
    }

    public static iActivityListenerCreator creator() {
        return requesterCreator();
    }

    public static iActivityListenerCreator requesterCreator() {
        return (iActivityListenerCreator<SelectGroupListener>) activity -> (listActivity, groups) -> false;
    }
}
