package com.quanevan.tyty.common.tools;

/** Names of the screen events that StatTracker counts. */
public class StatEvents {
    public static final String GROUP_TASK_LIST = "group_task_list";
}
