package com.quanevan.tyty.inst.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.tyty.inst.R;

/**
 * Tells that a registration went through, with the new account and its password. Its button
 * closes it and the registration screen. One is shown at a time.
 */
public class RegisterSuccessDialog extends Dialog {

    private static RegisterSuccessDialog showing;

    private final BaseActivity activity;

    public RegisterSuccessDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_register_success);
        setCancelable(false);
    }

    public void showAccount(String account, String password) {
        ((TextView) findViewById(R.id.register_success_account)).setText(activity.getString(R.string.description_register_account, account));
        ((TextView) findViewById(R.id.register_success_password)).setText(activity.getString(R.string.description_register_password, password));
        show(true, null);
    }

    /** Shows the dialog; on its button it closes and, if finishHost, the screen closes too. */
    public void show(boolean finishHost, BooleanCallback callback) {
        dismissShowing();
        showing = this;
        findViewById(R.id.register_success_ok).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onFinish(true);
            }
            if (finishHost) {
                activity.finish();
            }
        });
        show();
    }

    @Override
    public void dismiss() {
        if (showing == this) {
            showing = null;
        }
        super.dismiss();
    }

    public static void dismissShowing() {
        if (showing != null) {
            showing.dismiss();
        }
    }

    public static void reset() {
        dismissShowing();
    }

    public static void release() {
        showing = null;
    }
}
