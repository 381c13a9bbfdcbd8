/*
 * Submits a lesson score through bookService and toasts a confirmation once
 * ResponseChecker2.check, given the lesson-score title, accepts the reply.
 */
package com.quanevan.tyty.common.tools;

import android.content.Context;

import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.activitystarter.ActivityStarterParams;

/**
 * Sends the score of a finished lesson to the server and tells the user.
 */
public class ScoreLauncher {

    public static void launch(Context context, ActivityStarterParams params) {
        // Score and content types go as their string forms; a null one becomes "null".
        ServiceManager.bookService.submitScore(params.lessonId, String.valueOf(params.scoreType), String.valueOf(params.contentType), (result, e) -> {
            if (ResponseChecker2.check(context, result, e, context.getString(R.string.title_lesson_score))) {
                ToastUtil.show(context, context.getString(R.string.message_score_sent));
            }
        });
    }
}
