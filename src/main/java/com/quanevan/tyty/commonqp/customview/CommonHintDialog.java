package com.quanevan.tyty.commonqp.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.MessageDialog;

import solid.ren.skinlibrary.b.h;

/**
 * The message dialog under the names the screens call it by: a title, a message, a confirm and a
 * cancel button; or, with a detail layout, a header, a name, a date and a description.
 */
public class CommonHintDialog extends MessageDialog {

    private boolean detail;

    public CommonHintDialog(Context context) {
        super(context);
    }

    /** A detail dialog: the layout holds the views of dialog_message and dialog_name, dialog_date. */
    public CommonHintDialog(Context context, int layoutId) {
        super(context, layoutId);
        detail = true;
    }

    /** Asks to confirm an action: cancel closes, confirm closes and runs the listener. */
    public static CommonHintDialog showConfirm(Context context, String message, String cancelText, String confirmText, OnButtonClickListener listener) {
        CommonHintDialog dialog = new CommonHintDialog(context);
        dialog.setMessageText(message);
        dialog.setLeftButton(cancelText, null);
        dialog.setRightButton(confirmText, listener);
        dialog.show();
        return dialog;
    }

    public static CommonHintDialog showHint(Context context, String title, String message, String buttonText, OnButtonClickListener listener, int gravity, int maxLines) {
        CommonHintDialog dialog = new CommonHintDialog(context);
        dialog.title(title).message(message).messageGravity(gravity).positiveButton(buttonText, listener);
        if (maxLines > 0) {
            dialog.setMessageLines(maxLines);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(String.valueOf(title));
    }

    public void setMessageLines(int lines) {
        ((TextView) findViewById(R.id.dialog_message)).setMaxLines(lines);
    }

    public void setConfirmButton(String text, OnButtonClickListener listener) {
        setRightButton(text, listener);
    }

    public void setConfirmButton(int textRes, OnButtonClickListener listener) {
        setRightButton(h.c(textRes), listener);
    }

    public CommonHintDialog title(String title) {
        setTitleText(title);
        return this;
    }

    public CommonHintDialog message(String message) {
        setMessageText(message);
        return this;
    }

    public CommonHintDialog messageGravity(int gravity) {
        setMessageGravity(gravity);
        return this;
    }

    public CommonHintDialog positiveButton(String text, OnButtonClickListener listener) {
        setRightButton(text, listener);
        return this;
    }

    public void setHeaderText(String text) {
        super.setTitleText(text);
    }

    public void setNameText(String text) {
        setText(R.id.dialog_name, text);
    }

    /** The name line in a detail dialog, else the title. */
    @Override
    public void setTitleText(String text) {
        if (detail) {
            setNameText(text);
        } else {
            super.setTitleText(text);
        }
    }

    public void setDateText(String text) {
        setText(R.id.dialog_date, text);
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
