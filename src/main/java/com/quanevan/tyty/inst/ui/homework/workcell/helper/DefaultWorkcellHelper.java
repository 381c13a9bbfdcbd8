package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Asks for the content of a new task of a type (the piece to study, record or practise) and hands
 * the new setting to the listener as changed settings.
 */
public class DefaultWorkcellHelper extends WorkcellHelper {

    private AlertDialog dialog;

    public DefaultWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
        super(activity, listener);
    }

    @Override
    public void openTaskType(eTaskType type) {
        askContent(type, null, listener::onTaskSettingsChanged);
    }

    @Override
    public void openConfig(TaskSettingConfig config) {
        askContent(config.taskType, config.extendConfigs, listener::onTaskSettingsChanged);
    }

    protected void askContent(eTaskType type, List<ExtendConfig> configs, ResultCallback<List<STaskSetting>> callback) {
        EditText input = new EditText(activity);
        input.setHint(h.c(R.string.hint_task_content));
        dialog = new AlertDialog.Builder(activity)
                .setTitle(h.c(R.string.title_task_content))
                .setView(input)
                .setPositiveButton(h.c(R.string.button_confirm), (d, which) -> {
                    String content = input.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    STaskSetting setting = new STaskSetting();
                    setting.taskType = type;
                    setting.title = content;
                    setting.extendConfigs = configs;
                    callback.onFinish(Collections.singletonList(setting));
                })
                .setNegativeButton(h.c(R.string.button_cancel), null)
                .create();
        dialog.show();
    }
}
