/*
 * Shows a task's title and date range together with a publish button. Publishing assigns the task
 * to each target group in turn, one request at a time, each with that group's selected user ids.
 * When every request has succeeded, it returns RESULT_OK to the caller's ActivityResultCallback
 * and closes.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.task.PreviewParam;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/** The preview of a task before it is published: publishing assigns it to each target class in turn and returns OK. */
public class PreviewLauncher extends ViewBaseActivity {

    /**
     * Read from the Intent in onCreate and reused for every request during publishing.
     */
    private PreviewParam param;

    public static void start(BaseActivity activity, PreviewParam param, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, PreviewLauncher.class);
        intent.putExtra("previewParam", param);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(h.c(R.string.title_ylrw));
        param = (PreviewParam) getIntent().getSerializableExtra("previewParam");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(param.title + "\n" + param.startDate + " ~ " + param.endDate);
        content.addView(text);
        Button publish = new Button(this);
        publish.setId(R.id.preview_publish);
        publish.setText(h.c(R.string.button_publish));
        publish.setOnClickListener(v -> {
            // The targets map each group id to its user ids; publishing with no groups only shows
            // a toast.
            if (param.targets.isEmpty()) {
                showToast(h.c(R.string.message_tst_select_member));
                return;
            }
            showLoading();
            // The keys are copied into a list so that assignNext can take them off one by one.
            assignNext(new ArrayList<>(param.targets.keySet()));
        });
        content.addView(publish);
        getContentContainer().addView(content);
    }

    /**
     * Runs recursively: each successful request starts the next one from inside its callback. For
     * example, with groups A and B, A is posted, then B, and the third call finds the list empty
     * and finishes.
     */
    private void assignNext(List<String> groupIds) {
        if (groupIds.isEmpty()) {
            hideLoading();
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = param.workcellId;
        argu.title = param.title;
        argu.startDate = param.startDate;
        argu.endDate = param.endDate;
        // Taking the group id off the list before the request ensures it is not posted a second
        // time on the next step.
        argu.groupId = groupIds.remove(0);
        argu.userIds = param.targets.get(argu.groupId);
        Services.workcellService.postGroupWorkcell(argu, (result, e) -> {
            if (ResponseChecker2.check(this, result, e, h.c(R.string.message_tst_bzzy), false)) {
                assignNext(groupIds);
            } else {
                // On failure the chain stops with the screen still open. Groups already posted
                // stay assigned, and the remaining groups are not tried.
                hideLoading();
            }
        });
    }
}
