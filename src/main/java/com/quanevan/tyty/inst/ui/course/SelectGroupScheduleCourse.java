package com.quanevan.tyty.inst.ui.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupListener;

import solid.ren.skinlibrary.b.h;

/** Picks the classes of a lecture: at least the given number of classes. */
public class SelectGroupScheduleCourse implements SelectGroupListener {

    private final int minCount;

    private SelectGroupScheduleCourse(int minCount) {
        this.minCount = minCount;
    }

    public static iActivityListenerCreator<SelectGroupListener> createListenerCreator(eLectureType type, int minCount) {
        return activity -> new SelectGroupScheduleCourse(minCount);
    }

    /** Keeps the list open, telling the user, while too few classes are picked. */
    @Override
    public boolean onGroupsSelected(BaseActivity activity, com.quanevan.tyty.inst.ui.select.group.GroupList groups) {
        if (groups.groupInfoList.size() < minCount) {
            activity.showToast(h.c(R.string.message_tst_pls_select_class));
            return true;
        }
        return false;
    }
}
