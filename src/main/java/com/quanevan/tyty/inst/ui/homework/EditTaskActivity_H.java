/*
 * Two static entry points that forward their arguments unchanged to EditTaskActivityNew_V. One
 * opens the editor for a single task type of a workcell, and the other opens it for the whole
 * workcell.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eWorkcellType;

/** Opens the task editor of a workcell, of one task type or of all. */
public class EditTaskActivity_H {

    public static void start(BaseActivity activity, eWorkcellType workcellType, eTaskType taskType, String workcellId, String title,
                             boolean isNew, boolean showDone, ActivityResultCallback callback) {
        // The per-type path passes a fixed true that the whole-workcell path does not have.
        EditTaskActivityNew_V.startForType(activity, workcellType, taskType, workcellId, title, isNew, showDone, true, callback);
    }

    public static void start(BaseActivity activity, eWorkcellType workcellType, String workcellId, String title,
                             boolean isNew, boolean showDone, ActivityResultCallback callback) {
        // With no task type given, the editor is opened through its workcell-wide entry instead.
        EditTaskActivityNew_V.startForWorkcell(activity, workcellType, workcellId, title, isNew, showDone, callback);
    }
}
