/*
 * Reuses the date-range dialog for a serial homework: the end field is shown but disabled, and on
 * confirm the end day is computed from the start field and the stored day count, not read from the
 * end field.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

import java.time.LocalDate;

/** Moves a serial homework: its days keep their number, so the end follows the start. */
public class EditSerialTaskDialog extends EditTaskTimeDialog {

    private int days;

    public EditSerialTaskDialog(BaseActivity activity) {
        super(activity);
    }

    public void showEdit(String dialogTitle, String title, boolean titleEditable, Integer days, String startDate, String endDate, OnRangeListener listener) {
        // Stored before the base showEdit runs so that endText has it when confirm is tapped; the
        // info line is passed as empty.
        this.days = days;
        endEdit.setEnabled(false);
        showEdit(dialogTitle, "", title, titleEditable, startDate, endDate, listener);
    }

    @Override
    protected String endText() {
        // Start plus days minus one, so the range spans exactly that many days inclusive: a start
        // on the 1st with 5 days ends on the 5th. A start that does not parse throws
        // DateTimeParseException, which the base confirm handler turns into a toast.
        return LocalDate.parse(startEdit.getText().toString()).plusDays(days - 1).toString();
    }
}
