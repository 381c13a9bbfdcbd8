/*
 * Shows three text options stacked in code; a tap closes the dialog and reports the option's index
 * to the listener, if one is set.
 */
package com.quanevan.tyty.qpinst.ui.task.dialog;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Asks how to create a task: position 0 assigns a new task, position 1 picks one from the model
 * library, position 2 assigns a card task.
 */
public class SelectAssignTaskDialog extends Dialog {

    public interface OnTypeSelectedListener {
        void onTypeSelected(int position);
    }

    private OnTypeSelectedListener listener;

    public SelectAssignTaskDialog(BaseActivity activity) {
        super(activity);
        LinearLayout options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.VERTICAL);
        // The order of this array fixes the position each option reports.
        int[] titles = {R.string.button_assign_new_task, R.string.button_assign_from_model_lib, R.string.title_assign_card_task};
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView option = new TextView(activity);
            option.setText(h.c(titles[i]));
            option.setPadding(48, 36, 48, 36);
            option.setOnClickListener(v -> select(position));
            options.addView(option);
        }
        setContentView(options);
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is dismissed before the listener runs; with no listener a tap only closes it.
     */
    private void select(int position) {
        dismiss();
        if (listener != null) {
            listener.onTypeSelected(position);
        }
    }
}
