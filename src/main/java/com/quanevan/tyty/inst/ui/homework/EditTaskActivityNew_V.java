/*
 * Lists the task settings of one workcell, only those of one task type when one is given, with a
 * delete button on each row when editing is allowed, and returns the loaded workcell on Done.
 * onCreate builds the list and the button and fetches the workcell. onWorkcell handles both that
 * first response and each delete's response, rebuilding the rows from the workcell the server
 * returns. The workcell field therefore holds the latest successful response.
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
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The tasks of a workcell (of one type, when given): each can be removed while the workcell is
 * editable. "Done" returns the updated workcell.
 */
public class EditTaskActivityNew_V extends ViewBaseActivity {

    private static final String EXTRA_TASK_TYPE = "taskType";
    private static final String EXTRA_EDITABLE = "editable";

    /**
     * Null until the first successful load; onDone checks it.
     */
    private SWorkcell workcell;
    private eTaskType taskType;
    private LinearLayout taskList;

    public static void startForType(BaseActivity activity, eWorkcellType workcellType, eTaskType taskType, String workcellId, String title,
                                    boolean isNew, boolean showDone, boolean editable, ActivityResultCallback callback) {
        // Only the id, title, task type and editable flag go into the intent; workcellType, isNew
        // and showDone are not passed on.
        Intent intent = new Intent(activity, EditTaskActivityNew_V.class);
        intent.putExtra("workcellId", workcellId);
        intent.putExtra("title", title);
        intent.putExtra(EXTRA_TASK_TYPE, taskType);
        intent.putExtra(EXTRA_EDITABLE, editable);
        activity.startForResult(intent, callback);
    }

    public static void start(BaseActivity activity, eWorkcellType workcellType, String workcellId, String title, boolean isNew, ActivityResultCallback callback) {
        // Passes showDone as true; startForWorkcell then passes a null task type and editable
        // true, so every task is listed and can be deleted.
        startForWorkcell(activity, workcellType, workcellId, title, isNew, true, callback);
    }

    public static void startForWorkcell(BaseActivity activity, eWorkcellType workcellType, String workcellId, String title,
                                        boolean isNew, boolean showDone, ActivityResultCallback callback) {
        startForType(activity, workcellType, null, workcellId, title, isNew, showDone, true, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(getIntent().getStringExtra("title"));
        // A null type shows every task setting.
        taskType = (eTaskType) getIntent().getSerializableExtra(EXTRA_TASK_TYPE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        taskList = new LinearLayout(this);
        taskList.setOrientation(LinearLayout.VERTICAL);
        content.addView(taskList);
        Button done = new Button(this);
        done.setId(R.id.edit_task_done);
        done.setText(h.c(R.string.button_done));
        done.setOnClickListener(v -> onDone());
        content.addView(done);
        getContentContainer().addView(content);
        showLoading();
        Services.workcellService.getWorkcell(getIntent().getStringExtra("workcellId"), this::onWorkcell);
    }

    private void onWorkcell(WorkcellResponse resp, Exception e) {
        // Hidden on every response, including those of deletes, which show no indicator of their
        // own.
        hideLoading();
        // On failure the previous workcell and rows stay.
        if (!ResponseChecker2.check(this, resp, e, h.c(R.string.description_hqzynr)) || resp.workcell == null) {
            return;
        }
        workcell = resp.workcell;
        // Clearing first keeps rows from doubling when a delete's response rebuilds the list.
        taskList.removeAllViews();
        // Defaults to true when the extra is missing.
        boolean editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, true);
        for (STaskSetting setting : workcell.taskSettings) {
            // With a filter type T, only settings whose taskType is T get a row.
            if (taskType != null && setting.taskType != taskType) {
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(setting.title);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (editable) {
                Button delete = new Button(this);
                delete.setText(h.c(R.string.button_delete));
                // Captures this row's setting id; the response goes back through onWorkcell, which
                // redraws the list.
                delete.setOnClickListener(v -> Services.workcellService.deleteTaskSetting(workcell.workcellId, setting.id, this::onWorkcell));
                row.addView(delete);
            }
            taskList.addView(row);
        }
    }

    private void onDone() {
        // Without a loaded workcell the screen closes with no result set.
        if (workcell != null) {
            setResult(Activity.RESULT_OK, InputUtils.putInput(new Intent(), workcell));
        }
        finish();
    }
}
