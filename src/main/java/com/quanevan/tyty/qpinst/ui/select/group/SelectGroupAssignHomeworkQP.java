package com.quanevan.tyty.qpinst.ui.select.group;

import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupListener;

/**
 * Students picked in a class for a homework: the class list returns the picked users to the assign
 * screen, which assigns them.
 */
public class SelectGroupAssignHomeworkQP {

    public static iActivityListenerCreator assignListenerCreator(int mode, String shareId, String title, eWorkcellType workcellType, boolean portrait) {
        return (iActivityListenerCreator<SelectGroupListener>) activity -> (listActivity, groups) -> false;
    }
}
