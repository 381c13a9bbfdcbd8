package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

/** Picks the content of a video or custom task and hands the chosen settings to the callback. */
public class VideoCustomWorkcellHelper extends DefaultWorkcellHelper {

    public VideoCustomWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
        super(activity, listener);
    }

    public void selectTaskSettings(eTaskType type, ResultCallback<List<STaskSetting>> callback) {
        askContent(type, null, callback);
    }
}
