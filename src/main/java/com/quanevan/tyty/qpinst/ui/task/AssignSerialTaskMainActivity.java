/*
 * onCreate builds a scrolling form whose controls forward to AssignSerialTaskPresenterNew. It then
 * hands the intent to the presenter and, given a group title, shows it as the target. The
 * presenter reports back through SerialTaskView: showDays redraws the dates and day grid and moves
 * to day 0 when the current day lies outside the new count, and updateTaskList reloads the days
 * with content after a save. selectDay writes the presenter's dayIndex, loads that day's
 * assignments and redraws the grid. onCleanUp calls presenter.onDestroy.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.TaskSyncBottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;
import android.content.Intent;

/**
 * The screen that assigns a multi-day task: the number of days, the day grid (a tick on the days
 * with content), the content of the chosen day, copying a day to others, the targets, save and
 * publish.
 */
public class AssignSerialTaskMainActivity extends AssignTaskScreen implements SerialTaskView {

    AssignSerialTaskPresenterNew presenter;
    private LinearLayout dayGrid;
    private TextView settingsText;
    private TextView datesText;
    private TextView targetsText;

    public static void start(BaseActivity activity, ActivityResultCallback callback) {
        // Without a group, the id and title are null, so no target line is preset.
        start(activity, null, null, callback);
    }

    public static void start(BaseActivity activity, String groupId, String groupTitle, ActivityResultCallback callback) {
        AssignTaskMainActivity.start(activity, AssignSerialTaskMainActivity.class, groupId, groupTitle, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(h.c(R.string.title_assign_serial_task));
        presenter = new AssignSerialTaskPresenterNew(this);
        // The presenter is attached before onIntentReceived, so its view callbacks reach this
        // screen.
        presenter.attachView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(24, 24, 24, 24);
        AssignTaskMainActivity.addEdit(this, form, R.id.assign_task_title, R.string.hint_task_title, text -> presenter.setTitle(text, false));
        AssignTaskMainActivity.addEdit(this, form, R.id.assign_task_desc, R.string.hint_task_desc, text -> presenter.setDesc(text, false));
        // The text listener does nothing; the day count is read only when confirm is pressed.
        EditText daysEdit = AssignTaskMainActivity.addEdit(this, form, R.id.assign_task_days, R.string.hint_task_days, text -> {
        });
        daysEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_days_ok, R.string.button_confirm, v -> {
            String days = daysEdit.getText().toString();
            // Empty or non-positive input is ignored. For example, "0" changes nothing, while "5"
            // calls setDays(5).
            if (!TextUtils.isEmpty(days) && Integer.parseInt(days) > 0) {
                presenter.setDays(Integer.parseInt(days));
            }
        });
        datesText = AssignTaskMainActivity.addText(this, form, R.id.assign_task_dates);
        dayGrid = new LinearLayout(this);
        dayGrid.setId(R.id.assign_task_day_grid);
        dayGrid.setOrientation(LinearLayout.VERTICAL);
        // The grid is placed here, under the dates, and refreshDayGrid refills it.
        form.addView(dayGrid);
        AssignTaskMainActivity.addTypeButtons(this, form, type -> presenter.selectTaskType(type));
        settingsText = AssignTaskMainActivity.addText(this, form, R.id.assign_task_settings);
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_copy_day, R.string.button_copy_day, v -> showCopyDialog());
        targetsText = AssignTaskMainActivity.addText(this, form, R.id.assign_task_targets);
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_select, R.string.button_select_target, v -> presenter.showTaskTypeSheet());
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_save, R.string.button_save, v -> presenter.checkAndSaveChat());
        AssignTaskMainActivity.addButton(this, form, R.id.assign_task_publish, R.string.button_publish, v -> presenter.submitNewWorkcell());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        getContentContainer().addView(scroll);

        presenter.onIntentReceived(getIntent());
        if (presenter.getGroupTitle() != null) {
            showSelectedCount(-1, presenter.getGroupTitle());
        }
    }

    /** Shows the content of a day (from 0). */
    void selectDay(int index) {
        // The grid is redrawn last, so the arrow follows presenter.getCurrentDay() after the
        // change.
        presenter.dayIndex = index;
        presenter.loadAssignments();
        refreshDayGrid();
    }

    private void showCopyDialog() {
        // A negative current day means no day is chosen, so no dialog opens.
        if (presenter.getCurrentDay() < 0) {
            return;
        }
        // One false per day, so the copy dialog opens with no day ticked.
        List<Boolean> checked = new ArrayList<>();
        for (DayItem day : presenter.getDayList()) {
            checked.add(false);
        }
        // The dialog gets the current day counted from 1, so index 2 is passed as 3, along with
        // the total number of days.
        TaskSyncBottomDialog dialog = new TaskSyncBottomDialog(this, presenter.getCurrentDay() + 1, presenter.getDayList().size(), checked);
        dialog.setOnSureListener((dayIndex, days) -> presenter.syncDaysToServer(dayIndex, days));
        dialog.show();
    }

    @Override
    public void showDays(int days) {
        datesText.setText(presenter.getStartDate() + " ~ " + presenter.getEndDate());
        refreshDayGrid();
        // If the count drops from 7 to 5 while day index 6 is chosen, or no day is chosen, day 0
        // is selected.
        if (presenter.getCurrentDay() < 0 || presenter.getCurrentDay() >= days) {
            selectDay(0);
        }
        presenter.loadValidDays();
    }

    @Override
    public void refreshDayGrid() {
        // The grid is rebuilt from scratch on each call, so the buttons always match the
        // presenter's current day list.
        dayGrid.removeAllViews();
        List<DayItem> days = presenter.getDayList();
        for (int i = 0; i < days.size(); i++) {
            final int index = i;
            Button day = new Button(this);
            String name = String.format(h.c(R.string.description_day_n), days.get(i).day);
            // The current day gets a leading arrow and a day with content a trailing tick. For
            // example, the chosen day with content reads "▶ " + name + " ✓".
            day.setText((index == presenter.getCurrentDay() ? "▶ " : "") + name + (days.get(i).hasContent ? " ✓" : ""));
            // Each button captures its own final index, so a tap selects that day.
            day.setOnClickListener(v -> selectDay(index));
            dayGrid.addView(day);
        }
        datesText.setText(presenter.getStartDate() + " ~ " + presenter.getEndDate());
    }

    @Override
    public void showError(int messageRes) {
        showToast(h.c(messageRes));
    }

    /** Saved content updates the days that have content; an existing type adds another task of it. */
    @Override
    public void updateTaskList(eWorkcellType workcellType, eTaskType taskType, SWorkcell workcell, boolean saved, boolean editable) {
        // A save refreshes the days with content. Without a save, an editable call naming a type
        // adds another task of that type. Anything else changes nothing.
        if (saved) {
            presenter.loadValidDays();
        } else if (taskType != null && editable) {
            presenter.addTaskOfType(taskType);
        }
    }

    @Override
    public void showSelectedCount(int count, String label) {
        // Only the label is shown, and the count is ignored.
        targetsText.setText(label);
    }

    @Override
    public void showTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType) {
        settingsText.setText(AssignTaskMainActivity.settingsText(this, settingsByType));
    }

    @Override
    public void showValidDays(int validDays) {
    }

    @Override
    public void updateTaskSettingView() {
    }

    @Override
    protected void onCleanUp() {
        // onDestroy is passed null.
        presenter.onDestroy(null);
    }

    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_GROUP_TITLE = "groupTitle";
}
