package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;

import java.util.ArrayList;
import java.util.List;

/** A task type with the extra settings a new task of it starts with. */
public class TaskSettingConfig {

    public final eTaskType taskType;
    public final List<ExtendConfig> extendConfigs;

    public TaskSettingConfig(eTaskType taskType, List<ExtendConfig> extendConfigs) {
        this.taskType = taskType;
        this.extendConfigs = extendConfigs;
    }

    /** Studied once; the qualified score is entered on the task's screen. */
    public static List<ExtendConfig> buildExtendConfig() {
        List<ExtendConfig> configs = new ArrayList<>();
        configs.add(new ExtendConfig(eWorkcellExtendConfigType.studyCount, "1"));
        configs.add(new ExtendConfig(eWorkcellExtendConfigType.contentScore, ""));
        return configs;
    }
}
