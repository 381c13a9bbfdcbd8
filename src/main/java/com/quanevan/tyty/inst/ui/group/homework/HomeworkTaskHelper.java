/*
 * Offers a task-type test and a dialog that shows a student's answer to one homework element with
 * cancel and check buttons; checking updates the answer's content status on the server and then
 * reports RESULT_OK to the caller's callback.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Opens a student's element of a homework for the teacher to review and check. */
public class HomeworkTaskHelper {

    public static boolean isCustomTask(eTaskType taskType) {
        // Only the custom task type counts; every other value, null included, gives false.
        return taskType == eTaskType.custom;
    }

    /** Shows the student's answer; "check" marks it checked and reports RESULT_OK. */
    public static void openElement(BaseActivity activity, SElement element, SUser student, String assignmentId, ActivityResultCallback callback) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(element.task.title);
        dialog.setMessageText(UserNameFormatter.format(student));
        // The cancel button gets no listener, so it does nothing beyond what the dialog itself
        // does.
        dialog.setLeftButton(h.c(R.string.button_cancel), null);
        dialog.setRightButton(h.c(R.string.button_j_cha), v -> WorkcellApi.GroupWorkcellApi.updateContentStatus(element.answer.contentId, element.answer.contentType, (result, e) -> {
            if (ResponseChecker2.check(activity, result, e, h.c(R.string.button_j_cha))) {
                // Called only on a passed check, with no result data.
                callback.onActivityForResult(Activity.RESULT_OK, null);
            }
        }));
        dialog.show();
    }
}
