package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.List;
import java.util.Map;

/** The title a workcell has until its author gives it one. */
public class WorkcellTitleUtil {

    public static String defaultTitle(eWorkcellType type, String baseName, Map<eTaskType, List<STaskSetting>> settingsByType) {
        return baseName == null ? "" : baseName;
    }
}
