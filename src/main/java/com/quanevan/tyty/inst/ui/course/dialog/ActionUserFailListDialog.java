/*
 * Builds a hint dialog whose message lists each failed user as the nickname, a full-width colon
 * and the failure reason. It has a single confirm button.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Context;

import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** The users an action failed for, one line each with why. */
public class ActionUserFailListDialog extends CommonHintDialog {

    public ActionUserFailListDialog(Context context, DeleteStudentMessage data) {
        super(context);
        setTitle(h.c(R.string.title_t_shi));
        StringBuilder lines = new StringBuilder();
        for (DeleteStudentMessage.StudentMessage message : data.studentMessageList) {
            lines.append(message.nickname).append("：").append(message.failMessage).append("\n");
        }
        // trim drops the trailing newline; an empty list gives an empty message.
        setMessageText(lines.toString().trim());
        setConfirmButton(R.string.button_q_ding, null);
    }
}
