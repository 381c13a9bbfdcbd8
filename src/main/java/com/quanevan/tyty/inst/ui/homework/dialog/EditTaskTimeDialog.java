/*
 * Edits a homework's title and date range in a dialog. showEdit fills the fields, sets up the
 * confirm button and shows the dialog. On confirm, both days must parse as ISO dates; only then is
 * the dialog dismissed and start, end and title passed to the listener. Subclasses change where
 * the end day comes from by overriding endText.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.tyty.inst.R;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/** Changes a homework's title and its start and end days ("yyyy-MM-dd"). */
public class EditTaskTimeDialog extends Dialog {

    public interface OnRangeListener {
        void onRange(String startDate, String endDate, String title);
    }

    protected final EditText titleEdit;
    protected final EditText startEdit;
    protected final EditText endEdit;

    public EditTaskTimeDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_edit_task_time);
        titleEdit = findViewById(R.id.edit_task_title);
        startEdit = findViewById(R.id.edit_task_start);
        endEdit = findViewById(R.id.edit_task_end);
    }

    public void showEdit(String dialogTitle, String info, String title, boolean titleEditable, String startDate, String endDate, OnRangeListener listener) {
        ((TextView) findViewById(R.id.edit_task_dialog_title)).setText(dialogTitle);
        ((TextView) findViewById(R.id.edit_task_info)).setText(info);
        titleEdit.setText(title);
        titleEdit.setEnabled(titleEditable);
        startEdit.setText(startDate);
        endEdit.setText(endDate);
        // Each showEdit call replaces the confirm handler, so only the listener from the latest
        // call is told of the result.
        findViewById(R.id.edit_task_confirm).setOnClickListener(v -> {
            String end;
            try {
                LocalDate.parse(startEdit.getText().toString());
                // The end is read through endText so a subclass can compute it. The same string is
                // checked here and then handed to the listener.
                end = endText();
                LocalDate.parse(end);
            } catch (DateTimeParseException e) {
                ToastUtil.show(getContext(), R.string.message_tst_date_format);
                return;
            }
            // Only reached when both days parse; any bad text instead shows the format toast and
            // leaves the dialog open. The dialog is dismissed before the listener runs.
            dismiss();
            listener.onRange(startEdit.getText().toString(), end, titleEdit.getText().toString());
        });
        show();
    }

    /**
     * The default end is the end field as typed, without parsing; the confirm handler does the
     * check.
     */
    protected String endText() {
        return endEdit.getText().toString();
    }
}
