/*
 * Builds the assign-task form in code and hands every input to a presenter, which drives the
 * screen back through the view methods. onCreate creates and attaches the presenter, lays out the
 * fields and buttons in one scrolling column, and only then calls init with the launching intent,
 * so the presenter's default dates and class title exist before the date line and target label are
 * filled. Text fields push each edit to the presenter, while type buttons, target selection, save
 * and publish pass control to it. The static helpers keep no screen state and take the activity as
 * a parameter.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.TaskTypeChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The screen that assigns a one-off task, opened from the task list or from a class (which then
 * is the target): title, description, the tasks by type, the targets, save and publish.
 */
public class AssignTaskMainActivity extends AssignTaskScreen implements AssignSerialTaskView {

    /**
     * Intent extra keys for the class the screen opens on; TaskPresenterNew.init reads both, an
     * empty id adds no class, and a null title leaves the target label untouched.
     */
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_GROUP_TITLE = "groupTitle";

    /**
     * Created in onCreate and released in onCleanUp; package-private, so code in this package can
     * reach it.
     */
    AssignTaskPresenterNew presenter;
    private EditText titleEdit;
    private TextView settingsText;
    private EditText scoreEdit;
    private TextView targetsText;

    /**
     * Opens the screen with no class: both extras are put as null.
     */
    public static void start(BaseActivity activity, ActivityResultCallback callback) {
        start(activity, null, null, callback);
    }

    public static void start(BaseActivity activity, String groupId, String groupTitle, ActivityResultCallback callback) {
        start(activity, AssignTaskMainActivity.class, groupId, groupTitle, callback);
    }

    /**
     * The screen class is a parameter, so any activity of this package can be opened with the same
     * two extras; its result reaches the callback through startForResult.
     */
    static void start(BaseActivity activity, Class<?> screen, String groupId, String groupTitle, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_TITLE, groupTitle);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackHeader(h.c(R.string.title_assign_task));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(24, 24, 24, 24);
        // The presenter exists and has its view before any listener that calls it is created
        // below.
        presenter = new AssignTaskPresenterNew(this);
        presenter.attachView(this);

        // Every text change reaches the presenter; the false flag is passed as is, and the base
        // TaskPresenterNew setters only store the text.
        titleEdit = addEdit(this, form, R.id.assign_task_title, R.string.hint_task_title, text -> presenter.setTitle(text, false));
        addEdit(this, form, R.id.assign_task_desc, R.string.hint_task_desc, text -> presenter.setDesc(text, false));
        addTypeButtons(this, form, type -> presenter.editTask(type));
        settingsText = addText(this, form, R.id.assign_task_settings);
        // The score is numeric and stays hidden until showTaskSettings sees chat production
        // settings.
        scoreEdit = addEdit(this, form, R.id.assign_task_score, R.string.hint_task_qualified_score, text -> presenter.setQualifiedScore(text));
        scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        scoreEdit.setVisibility(View.GONE);
        addText(this, form, R.id.assign_task_dates);
        targetsText = addText(this, form, R.id.assign_task_targets);
        addButton(this, form, R.id.assign_task_select, R.string.button_select_target, v -> presenter.showActionSheet());
        addButton(this, form, R.id.assign_task_save, R.string.button_save, v -> presenter.saveProgress());
        addButton(this, form, R.id.assign_task_publish, R.string.button_publish, v -> presenter.publish());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        getContentContainer().addView(scroll);

        // Reads the extras, sets the default week of dates and starts loading a workcell when an
        // id was given, so the date line below shows the presenter's range.
        presenter.init(getIntent());
        ((TextView) findView(R.id.assign_task_dates)).setText(presenter.getStartDate() + " ~ " + presenter.getEndDate());
        // Opened from a class: -1 makes showSelectedCount show the class title instead of a count.
        if (presenter.getGroupTitle() != null) {
            showSelectedCount(-1, presenter.getGroupTitle());
        }
    }

    /**
     * Builds a hinted text field, adds it to the form and wires its listener; afterTextChanged
     * also fires on setText, which is why showTitle only sets differing text.
     */
    static EditText addEdit(Activity activity, LinearLayout form, int id, int hint, ResultCallback<String> listener) {
        EditText edit = new EditText(activity);
        edit.setId(id);
        edit.setHint(h.c(hint));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is sent after each change, not the changed part.
                listener.onFinish(s.toString());
            }
        });
        form.addView(edit);
        return edit;
    }

    static TextView addText(Activity activity, LinearLayout form, int id) {
        TextView text = new TextView(activity);
        text.setId(id);
        text.setPadding(0, 12, 0, 12);
        form.addView(text);
        return text;
    }

    static Button addButton(Activity activity, LinearLayout form, int id, int text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(h.c(text));
        button.setOnClickListener(listener);
        form.addView(button);
        return button;
    }

    /** A row of buttons, one per task type, each tagged with its type. */
    static void addTypeButtons(Activity activity, LinearLayout form, ResultCallback<eTaskType> listener) {
        LinearLayout types = new LinearLayout(activity);
        types.setId(R.id.assign_task_types);
        // One equal-width button per common type: width 0 with weight 1 splits the row, so four
        // types get a quarter each.
        for (eTaskType type : new TaskTypeChooser().getCommonTypes()) {
            Button button = new Button(activity);
            button.setText(typeName(activity, type));
            button.setTag(type);
            button.setOnClickListener(v -> listener.onFinish(type));
            types.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        form.addView(types);
    }

    static String typeName(Activity activity, eTaskType type) {
        // Looks the label up by resource name at runtime, e.g. chatProduction becomes the string
        // resource task_type_chatProduction.
        return h.c(activity.getResources().getIdentifier("task_type_" + type.name(), "string", activity.getPackageName()));
    }

    /** Each type's tasks on a line: "type: content, content". */
    static String settingsText(Activity activity, Map<eTaskType, List<STaskSetting>> settingsByType) {
        List<String> lines = new ArrayList<>();
        // Lines follow the map's iteration order; an empty map gives an empty text, and a type
        // with settings titled a and b gives its label followed by ": a, b".
        for (Map.Entry<eTaskType, List<STaskSetting>> entry : settingsByType.entrySet()) {
            List<String> names = new ArrayList<>();
            for (STaskSetting setting : entry.getValue()) {
                names.add(setting.title);
            }
            lines.add(typeName(activity, entry.getKey()) + ": " + TextUtils.join(", ", names));
        }
        return TextUtils.join("\n", lines);
    }

    @Override
    public void showTitle(String title) {
        // A null title counts as empty; equal text is not set again, so the watcher sends no echo
        // to the presenter and the cursor is not reset.
        if (!titleEdit.getText().toString().equals(title == null ? "" : title)) {
            titleEdit.setText(title);
        }
    }

    @Override
    public void showTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType) {
        settingsText.setText(settingsText(this, settingsByType));
        // The score field shows whenever the chat production key is present, even with an empty
        // list.
        scoreEdit.setVisibility(settingsByType.containsKey(eTaskType.chatProduction) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType) {
        // A refresh redraws exactly as a first show does.
        showTaskSettings(settingsByType);
    }

    @Override
    public void showSelectedCount(int count, String label) {
        // A negative count shows the label as is; otherwise the count fills the format string,
        // e.g. 3 selected members.
        targetsText.setText(count < 0 ? label : String.format(h.c(R.string.description_task_selected_member_enq_s), count));
    }

    @Override
    protected void onCleanUp() {
        // The base release drops the presenter's view reference.
        presenter.release();
    }
}
