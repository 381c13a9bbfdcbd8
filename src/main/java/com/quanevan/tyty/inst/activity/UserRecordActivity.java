/*
 * Shows one assignment record of a user as a single padded block of text. launch() builds the
 * intent through intent(), which carries the list position, the user id and the animation
 * parameters. onCreate adds an empty text view to the content layout, requests the record and, on
 * a passed response, formats the task title, workcell title, answer status and score into it.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SAssignmentRecord;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AssignmentStatusUtils;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

/**
 * Reviews one of a student's records, found by its place in the student's record list: the task,
 * its homework, its state and score.
 */
public class UserRecordActivity extends ViewBaseActivityPort {

    public static void launch(BaseActivity activity, int position, String userId, HashMap animParams) {
        activity.startActivity(intent(activity, UserRecordActivity.class, position, userId, animParams));
    }

    /**
     * Takes the target class as a parameter, so any screen that reads the same "position",
     * "userId" and "anim" extras can be started with it.
     */
    protected static Intent intent(BaseActivity activity, Class<?> screen, int position, String userId, HashMap animParams) {
        return new Intent(activity, screen).putExtra("position", position).putExtra("userId", userId).putExtra("anim", animParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.description_zyxq), true));
        TextView text = new TextView(this);
        int padding = getResources().getDimensionPixelOffset(R.dimen.constructure_margin_right_port);
        text.setPadding(padding, padding, padding, padding);
        getContentLayout().addView(text);
        // The position extra (0 when absent) and the count 1 are passed with the user id; only the
        // first record of the response is shown.
        WorkcellApi.GroupWorkcellApi.getAssignmentRecords(getIntent().getStringExtra("userId"), getIntent().getIntExtra("position", 0), 1, false, (response, e) -> {
            // An empty record list leaves the text view blank instead of indexing into it.
            if (ResponseChecker2.check(this, response, e, h.c(R.string.description_hqzy)) && !response.assignmentRecords.isEmpty()) {
                SAssignmentRecord record = response.assignmentRecords.get(0);
                text.setText(String.format(h.c(R.string.description_record_review), record.element.task.title, record.workcellTitle,
                        AssignmentStatusUtils.getAnswerStatus(record.element)[0], record.element.answer.score));
            }
        });
    }
}
