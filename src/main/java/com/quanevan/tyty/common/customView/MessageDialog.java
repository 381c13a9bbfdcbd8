package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

/**
 * A dialog with a title, a message and one or two buttons. A button closes the dialog, then calls
 * its listener.
 */
public class MessageDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick(View v);
    }

    private final TextView titleText;
    private final TextView messageText;
    private final Button leftButton;
    private final Button rightButton;

    public MessageDialog(Context context) {
        this(context, R.layout.dialog_message);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public void setMessageGravity(int gravity) {
        messageText.setGravity(gravity);
    }

    /** The only button of the dialog. */
    public void setButton(String text, OnButtonClickListener listener) {
        leftButton.setVisibility(View.GONE);
        bind(rightButton, text, listener);
    }

    public void setLeftButton(String text, OnButtonClickListener listener) {
        bind(leftButton, text, listener);
    }

    public void setRightButton(String text, OnButtonClickListener listener) {
        bind(rightButton, text, listener);
    }

    private void bind(Button button, String text, OnButtonClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /** With a layout that holds the title, message and button views of dialog_message, and more. */
    protected MessageDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
        titleText = findViewById(R.id.dialog_title);
        messageText = findViewById(R.id.dialog_message);
        leftButton = findViewById(R.id.dialog_left_button);
        rightButton = findViewById(R.id.dialog_right_button);
    }

    public void setMessageRes(int message) {
        messageText.setText(message);
    }

    /** A left button that only closes the dialog. */
    public void setCancelText(String text) {
        bind(leftButton, text, null);
    }

    public void setConfirmButton(String text, OnButtonClickListener listener) {
        bind(rightButton, text, listener);
    }
}
