package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

/** Opens the picker of a task type's content and hands the chosen settings to its listener. */
public abstract class WorkcellHelper {

    protected final BaseActivity activity;
    protected final WorkcellSettingsListener listener;

    protected WorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void openTaskType(eTaskType type);

    public abstract void openConfig(TaskSettingConfig config);
}
