package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Saves the task settings of a workcell on the server and hands on the updated workcell. With
 * nothing to save, the given response is handed on instead. A failed save is told to the user and
 * not handed on.
 */
public class SerialTaskSettingSaver {

    private final SettingsEventListener listener;

    public SerialTaskSettingSaver(SettingsEventListener listener) {
        this.listener = listener;
    }

    /** A failed save is told to the user by the view: a screen, or a presenter's view. */
    public static void updateTaskSettings(Object view, String workcellId, List<STaskSetting> settings, WorkcellResponse current, ResultCallback<WorkcellResponse> callback) {
        if ((settings == null || settings.isEmpty()) && current != null) {
            callback.onFinish(current);
            return;
        }
        Services.workcellService.saveTaskSettings(workcellId, settings, (resp, e) -> {
            if (ResponseChecker.check(view, resp, e, h.c(R.string.description_save_task_content))) {
                callback.onFinish(resp);
            }
        });
    }
}
