/*
 * Builds a vertical dialog of a message, a not-show-again checkbox and one button; the caller sets
 * the texts and a confirm action, and after closing can read whether the box was ticked.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * A reminder with a "don't show again" tick and one button that closes it.
 */
public class ReviewDialog extends Dialog {

    private final TextView message;
    private final CheckBox notAgain;
    private final Button button;
    /**
     * May stay null; the button then only closes the dialog.
     */
    private Runnable onConfirm;

    public ReviewDialog(BaseActivity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(activity);
        notAgain = new CheckBox(activity);
        notAgain.setText(h.c(R.string.description_not_show_again));
        button = new Button(activity);
        button.setOnClickListener(v -> {
            // The dialog is dismissed first, so it is already closed when the confirm action runs.
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        layout.addView(message);
        layout.addView(notAgain);
        layout.addView(button);
        setContentView(layout);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    /**
     * Reads the box's current state; nothing stores it, so the caller must keep the answer itself.
     */
    public boolean isChecked() {
        return notAgain.isChecked();
    }
}
