/*
 * Gets the content of a new task setting for a type and reports it as a one-element list. A custom
 * type launches the custom task screen for a result and builds the setting from the title and
 * content id it returns. Every other type shows a text-input alert dialog, and the trimmed text
 * becomes the title. openTaskType and openConfig both go through askContent and report to the
 * listener's onTaskSettingsChanged, while askContent takes any callback so subclasses can send the
 * result elsewhere.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AgcContentView;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskExtras;
import com.quanevan.tyty.qpinst.ui.homework.custom.CustomTaskActivity_V;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Asks for the content of a new task of a type (the piece to study, record or practise; a custom
 * task's content is made on the custom task screen) and hands the new setting to the listener as
 * changed settings.
 */
public class DefaultWorkcellHelper extends WorkcellHelper {

    /**
     * Holds the most recent input dialog; each non-custom prompt replaces it.
     */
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
        // Same prompt as openTaskType, except that the config's extend configs are stored on the
        // new setting.
        askContent(config.taskType, config.extendConfigs, listener::onTaskSettingsChanged);
    }

    protected void askContent(eTaskType type, List<ExtendConfig> configs, ResultCallback<List<STaskSetting>> callback) {
        if (type == eTaskType.custom) {
            CustomTaskExtras extras = new CustomTaskExtras();
            extras.editable = true;
            Intent intent = new Intent(activity, CustomTaskActivity_V.class);
            InputUtils.putParams(intent, extras);
            // The result arrives later through the activity's result callback. If the screen
            // returns any code other than RESULT_OK, the callback is never called.
            activity.startForResult(intent, (code, data) -> {
                if (code == Activity.RESULT_OK) {
                    // The title and content id come from the returned intent's extras. configs is
                    // null when called from openTaskType.
                    callback.onFinish(Collections.singletonList(setting(type, data.getStringExtra(AgcContentView.EXTRA_TITLE), data.getStringExtra(AgcContentView.EXTRA_AGC_ID), configs)));
                }
            });
            return;
        }
        EditText input = new EditText(activity);
        input.setHint(h.c(R.string.hint_task_content));
        dialog = new AlertDialog.Builder(activity)
                .setTitle(h.c(R.string.title_task_content))
                .setView(input)
                .setPositiveButton(h.c(R.string.button_confirm), (d, which) -> {
                    // Trimmed so that input made only of whitespace counts as empty.
                    String content = input.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // Empty input does nothing: the positive button still closes the dialog,
                        // and no callback runs.
                        return;
                    }
                    // The typed text becomes the title and the content id stays null, unlike the
                    // custom path.
                    callback.onFinish(Collections.singletonList(setting(type, content, null, configs)));
                })
                .setNegativeButton(h.c(R.string.button_cancel), null)
                .create();
        dialog.show();
    }

    /**
     * Builds a new setting each time; the configs list is stored as the same reference, not
     * copied.
     */
    private static STaskSetting setting(eTaskType type, String title, String contentId, List<ExtendConfig> configs) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = type;
        setting.title = title;
        setting.contentId = contentId;
        setting.extendConfigs = configs;
        return setting;
    }
}
