/*
 * Puts a narrower listener in front of the helper-package default picker. Each nested subclass
 * routes its entry point to pick, which opens the content prompt for one task type. The chosen
 * settings reach the outer listener's setTaskSettings as a fresh list. The subclasses differ only
 * in the signature of the method that starts the prompt.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.DefaultWorkcellHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickers of a multi-day task's content: each asks for the content of a new task and hands the
 * new settings to the listener's setTaskSettings.
 */
public class WorkcellHelper {

    public interface WorkcellSettingsListener {
        void setTaskSettings(List<STaskSetting> settings);

        void onTaskSettingSelected(STaskSetting setting);
    }

    /**
     * Each instance owns its own picker, so a prompt opened by one helper reports only to that
     * helper's listener.
     */
    private final DefaultWorkcellHelper picker;

    WorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
        // Adapts the helper-package listener to the outer interface. Only onTaskSettingsChanged is
        // overridden; the other callbacks keep their empty defaults, and nothing here calls the
        // outer onTaskSettingSelected.
        picker = new DefaultWorkcellHelper(activity, new com.quanevan.tyty.inst.ui.homework.workcell.helper.WorkcellSettingsListener() {
            @Override
            public void onTaskSettingsChanged(List<STaskSetting> settings) {
                // Copied into a new ArrayList because the picker reports a
                // Collections.singletonList, which cannot be changed; the receiver gets a list it
                // may modify.
                listener.setTaskSettings(new ArrayList<>(settings));
            }
        });
    }

    /**
     * Package-private, so only this class and its nested subclasses start a prompt; the type
     * decides between the custom task screen and the text prompt.
     */
    void pick(eTaskType type) {
        picker.openTaskType(type);
    }

    public static class SerialWorkcellHelper extends WorkcellHelper {
        public SerialWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
            super(activity, listener);
        }

        public void openEditor(STaskSetting setting, boolean isNew, Object extra) {
            pick(setting.taskType);
        }

        public void openSettingEditor(STaskSetting setting, Object extra) {
            pick(setting.taskType);
        }
    }

    public static class VideoCustomWorkcellHelper extends WorkcellHelper {
        public VideoCustomWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
            super(activity, listener);
        }

        public void selectContent(eTaskType type, ResultCallback<STaskSetting> callback) {
            pick(type);
        }
    }

    public static class ExaminationPaperWorkcellHelper extends VideoCustomWorkcellHelper {
        public ExaminationPaperWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
            super(activity, listener);
        }
    }
}
