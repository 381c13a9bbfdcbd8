package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

/** The content of a card's new task: the setting is readied here and filled in by the card editor. */
public class SerialWorkcellHelper extends DefaultWorkcellHelper {

    public SerialWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
        super(activity, listener);
    }

    public void prepareTaskSetting(STaskSetting setting, ResultCallback<STaskSetting> callback) {
        if (setting.taskType == eTaskType.chatProduction && setting.extendConfigs == null) {
            setting.extendConfigs = TaskSettingConfig.buildExtendConfig();
        }
        callback.onFinish(setting);
    }
}
