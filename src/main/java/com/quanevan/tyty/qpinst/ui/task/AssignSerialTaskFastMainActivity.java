/*
 * onCreate builds a scrolling form through the AssignTaskMainActivity helpers, with each control
 * forwarding to AssignSerialTaskFastPresenterNew. presenter.init then reads the intent, after
 * which the date range is shown and, when a group title exists, the targets line too. The
 * presenter updates the form through showTitle, showTaskSettings, refreshTaskSettings and
 * showSelectedCount. onCleanUp releases the presenter.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.inst.R;

import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The screen that assigns a card task, opened from the create dialog of the homework list or of
 * a class (which then is the target): the card and its tasks by type, title, the targets, preview
 * and publish.
 */
public class AssignSerialTaskFastMainActivity extends AssignTaskScreen implements AssignSerialTaskView {

    AssignSerialTaskFastPresenterNew presenter;
    private EditText titleEdit;
    private TextView settingsText;
    private EditText scoreEdit;
    private TextView datesText;
    private TextView targetsText;

    /**
     * This delegates to the shared start with this class, so the group id and title travel as the
     * shared screen puts them.
     */
    public static void start(BaseActivity activity, String groupId, String groupTitle, ActivityResultCallback callback) {
        AssignTaskMainActivity.start(activity, AssignSerialTaskFastMainActivity.class, groupId, groupTitle, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(h.c(R.string.title_assign_card_task));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(24, 24, 24, 24);
        // attachView comes before init, so any view callback made during init reaches this screen.
        presenter = new AssignSerialTaskFastPresenterNew(this);
        presenter.attachView(this);

        AssignTaskMainActivity.addButton(this, form, R.id.assign_card_edit, R.string.button_edit_card, v -> presenter.createOrEditCard());
        titleEdit = AssignTaskMainActivity.addEdit(this, form, R.id.assign_task_title, R.string.hint_task_title, text -> presenter.setTitle(text, false));
        AssignTaskMainActivity.addEdit(this, form, R.id.assign_task_desc, R.string.hint_task_desc, text -> presenter.setDesc(text, false));
        AssignTaskMainActivity.addTypeButtons(this, form, type -> presenter.editTaskType(type));
        settingsText = AssignTaskMainActivity.addText(this, form, R.id.assign_task_settings);
        scoreEdit = AssignTaskMainActivity.addEdit(this, form, R.id.assign_task_score, R.string.hint_task_qualified_score, text -> presenter.setQualifiedScore(text));
        // The score field accepts digits only. It stays hidden until the settings include a
        // chatProduction task.
        scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        scoreEdit.setVisibility(View.GONE);
        datesText = AssignTaskMainActivity.addText(this, form, R.id.assign_task_dates);
        targetsText = AssignTaskMainActivity.addText(this, form, R.id.assign_task_targets);
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_select, R.string.button_select_target, v -> presenter.showBottomSheet());
        AssignTaskMainActivity.addButton(this, form, R.id.assign_card_preview, R.string.button_preview, v -> presenter.previewTask());
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_publish, R.string.button_publish, v -> presenter.onPublish());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        getContentContainer().addView(scroll);

        // init runs after every field is assigned, because view callbacks such as showTitle write
        // into those fields.
        presenter.init(getIntent());
        showDates();
        if (presenter.getGroupTitle() != null) {
            // A negative count makes showSelectedCount show the label, here the group title,
            // instead of a member count.
            showSelectedCount(-1, presenter.getGroupTitle());
        }
    }

    private void showDates() {
        datesText.setText(presenter.getStartDate() + " ~ " + presenter.getEndDate());
    }

    @Override
    public void showTitle(String title) {
        titleEdit.setText(title);
    }

    @Override
    public void showTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType) {
        settingsText.setText(AssignTaskMainActivity.settingsText(this, settingsByType));
        // The qualified-score field is shown only while a chatProduction task is among the
        // settings, and hidden again once none is.
        scoreEdit.setVisibility(settingsByType.containsKey(eTaskType.chatProduction) ? View.VISIBLE : View.GONE);
        // The date range is redrawn with every settings update.
        showDates();
    }

    @Override
    public void refreshTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType) {
        showTaskSettings(settingsByType);
    }

    @Override
    public void showSelectedCount(int count, String label) {
        // A count of 3 fills the selected-member format string with 3, while -1 shows the label
        // unchanged.
        targetsText.setText(count < 0 ? label : String.format(h.c(R.string.description_task_selected_member_enq_s), count));
    }

    @Override
    protected void onCleanUp() {
        presenter.release();
    }
}
