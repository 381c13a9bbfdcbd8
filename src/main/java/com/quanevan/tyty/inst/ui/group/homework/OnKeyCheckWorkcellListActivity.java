/*
 * Inflates the confirm-score layout, asks for the assignments of the shared homework on the given
 * day, and adds one row per student with the name and score over total score. The confirm button
 * sets RESULT_OK and finishes without sending anything, so the launcher's callback decides what
 * confirming means.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import solid.ren.skinlibrary.b.h;

/** After a one-click check: the students' scores of the homework (of one day) to confirm. */
public class OnKeyCheckWorkcellListActivity extends ViewBaseActivity {

    /**
     * Both keys are private, so launch is the way to fill them.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_DATE = "date";

    public static void launch(BaseActivity activity, String shareId, String date, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, OnKeyCheckWorkcellListActivity.class);
        intent.putExtra(EXTRA_ID, shareId);
        intent.putExtra(EXTRA_DATE, date);
        // Started for result so the callback hears whether the scores were confirmed.
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(h.c(R.string.title_confirm_score));
        getLayoutInflater().inflate(R.layout.activity_one_key_check, getContentContainer(), true);
        LinearLayout list = findViewById(R.id.score_list);
        findViewById(R.id.score_confirm).setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        String date = getIntent().getStringExtra(EXTRA_DATE);
        // An empty or null date is sent as null, so no day is given to the request.
        WorkcellApi.GroupWorkcellApi.getSerialAssignments(getIntent().getStringExtra(EXTRA_ID), TextUtils.isEmpty(date) ? null : date, 0, 999, (response, e) -> {
            // Rows are added only when the check passes and the list is present; otherwise the
            // list stays as inflated.
            if (ResponseChecker2.check(this, response, e, h.c(R.string.description_hqsj)) && response.assignments != null) {
                for (SAssignment assignment : response.assignments) {
                    TextView row = new TextView(this);
                    row.setPadding(24, 16, 24, 16);
                    // The score format string takes the score and total score as its two
                    // arguments.
                    row.setText(UserNameFormatter.format(assignment.toUser) + "  " + getString(R.string.description_student_score, assignment.score, assignment.totalScore));
                    list.addView(row);
                }
            }
        });
    }
}
