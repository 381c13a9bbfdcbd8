package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;
import java.util.List;

/** One task of a homework: its type, the content it is about and its extra settings. */
public class STaskSetting extends ServiceResult implements Serializable {
    public String id;
    public eTaskType taskType;
    public String title;
    public String contentId;
    public List<ExtendConfig> extendConfigs;
    public boolean isEmpty;

    /** A new task of the type, its content not chosen yet. */
    public static STaskSetting getEmptyTaskSetting(eTaskType type) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = type;
        setting.isEmpty = true;
        return setting;
    }

    /** A new task of the type to be filled in by its editor. */
    public static STaskSetting initTaskSetting(eTaskType type, boolean isEmpty) {
        STaskSetting setting = getEmptyTaskSetting(type);
        setting.isEmpty = isEmpty;
        return setting;
    }

    /** The setting of a day's task, from the element that holds it. */
    public static STaskSetting createSTaskSetting(SElmTask task, SElement element, String contentId, eContentType contentType) {
        STaskSetting setting = new STaskSetting();
        setting.id = task.taskId;
        setting.taskType = task.taskType;
        setting.title = task.title;
        setting.contentId = contentId;
        return setting;
    }
}
