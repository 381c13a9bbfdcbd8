package com.quanevan.tyty.common.customView;

import android.content.Context;

/**
 * A message with one button that closes it.
 */
public class TipDialog extends MessageDialog {

    public TipDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    public void setButtonText(String text) {
        setButton(text, null);
    }
}
