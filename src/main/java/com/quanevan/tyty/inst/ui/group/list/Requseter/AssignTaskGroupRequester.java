package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

/** The classes a task is assigned to: the class list offers each of the caller's classes. */
public class AssignTaskGroupRequester {

    public static iActivityListenerCreator createRequester() {
        return requesterCreator();
    }

    public static iActivityListenerCreator creator() {
        return requesterCreator();
    }

    public static iActivityListenerCreator requesterCreator() {
        return (iActivityListenerCreator<GroupListRequester>) activity -> group -> true;
    }
}
