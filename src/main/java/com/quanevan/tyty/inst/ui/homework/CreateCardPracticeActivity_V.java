/*
 * Collects the text of a new card task and saves it into a serial workcell. onCreate builds an
 * edit field and a Done button. onDone fills the passed STaskSetting, then either calls addToCard
 * with the given workcell id or first creates a serial workcell and adds to that. addToCard saves
 * the setting through SerialTaskSettingSaver and returns the response's workcell as the result.
 * The loading indicator shown in onDone is hidden when creation fails or when the save callback
 * runs.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.task.SerialTaskSettingSaver;

import java.util.Collections;

import solid.ren.skinlibrary.b.h;

/**
 * The content of a card's new task. Done adds the task to the card, creating the card first when
 * none is given, and returns the card's workcell.
 */
public class CreateCardPracticeActivity_V extends ViewBaseActivity {

    private static final String EXTRA_SETTING = "taskSetting";

    /**
     * Comes from the caller and is changed in place by onDone before it is saved.
     */
    private STaskSetting setting;
    private EditText contentEdit;

    public static void start(BaseActivity activity, CardPracticeParam param, STaskSetting setting, boolean isNew, ActivityResultCallback callback) {
        // Forwards no workcell id, so Done always creates a new card; param and isNew are not
        // passed on.
        start(activity, null, null, setting, callback);
    }

    public static void start(BaseActivity activity, String workcellId, SWorkcell workcell, STaskSetting setting, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CreateCardPracticeActivity_V.class);
        // Only the id and the setting travel in the intent; the workcell object is not read here.
        intent.putExtra("workcellId", workcellId);
        intent.putExtra(EXTRA_SETTING, setting);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(h.c(R.string.title_task_content));
        setting = (STaskSetting) getIntent().getSerializableExtra(EXTRA_SETTING);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setId(R.id.card_practice_content);
        contentEdit.setHint(h.c(R.string.hint_task_content));
        content.addView(contentEdit);
        Button done = new Button(this);
        done.setId(R.id.card_practice_done);
        done.setText(h.c(R.string.button_done));
        done.setOnClickListener(v -> onDone());
        content.addView(done);
        getContentContainer().addView(content);
    }

    private void onDone() {
        String text = contentEdit.getText().toString().trim();
        // Blank or whitespace-only input does nothing, so no request is sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setting.title = text;
        setting.isEmpty = false;
        // A null id selects the create-then-add path below.
        String workcellId = getIntent().getStringExtra("workcellId");
        showLoading();
        if (workcellId != null) {
            addToCard(workcellId);
            return;
        }
        SWorkcellArgu argu = new SWorkcellArgu();
        argu.desc = "";
        argu.remark = "";
        // The new card's title is the format resource filled with the current user's display name.
        argu.title = String.format(h.c(R.string.description_text_card_title_edit), AppGlobals.session.user.getShowName());
        argu.workcellType = eWorkcellType.serial;
        argu.labelType = eLabelType.internalTrainingCourse;
        argu.workcellModel = "normal";
        Services.workcellService.create(argu, (resp, e) -> {
            // On a failed check, or a response without a workcell, only the indicator is hidden
            // and the screen stays, so Done can be pressed again; the setting keeps the title
            // already written.
            if (ResponseChecker2.check(this, resp, e, h.c(R.string.tst_c_jian), false) && resp.workcell != null) {
                addToCard(resp.workcell.workcellId);
            } else {
                hideLoading();
            }
        });
    }

    private void addToCard(String workcellId) {
        // Saves a one-element list holding the edited setting.
        SerialTaskSettingSaver.updateTaskSettings(this, workcellId, Collections.singletonList(setting), null, resp -> {
            hideLoading();
            setResult(Activity.RESULT_OK, InputUtils.putInput(new Intent(), resp.workcell));
            finish();
        });
    }
}
