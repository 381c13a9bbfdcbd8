package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.service.media.model.eTaskType;

/** The task types a teacher may add: the common ones, or all. */
public class TaskTypeChooser {

    private static final eTaskType[] COMMON = {eTaskType.read, eTaskType.record, eTaskType.video, eTaskType.practice, eTaskType.custom, eTaskType.chatProduction};
    private boolean showAll = true;

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public eTaskType[] getTypes() {
        return showAll ? eTaskType.values() : COMMON;
    }

    public eTaskType[] getCommonTypes() {
        return COMMON;
    }
}
