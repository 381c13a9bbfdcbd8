package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Acts on the classes picked in the class list, whose result already holds them. Returns true
 * when it finishes the list itself, later; else the list finishes at once.
 */
public interface SelectGroupListener {
    boolean onGroupsSelected(BaseActivity activity, GroupList groups);
}
