package com.quanevan.tyty.common.tools;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ColorFiltCheckBox;

import solid.ren.skinlibrary.b.h;

/**
 * The consent to the user agreement and the privacy policy: nothing that needs it goes on until
 * the box is ticked.
 */
public class AgreementHelper {

    private BaseActivity activity;
    private ColorFiltCheckBox checkBox;

    public AgreementHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void bind(View layout, ColorFiltCheckBox box, TextView text) {
        checkBox = box;
        text.setText(h.c(R.string.description_agreement));
        layout.setOnClickListener(v -> box.toggle());
    }

    /** True, with a prompt, while the box is not ticked. */
    public boolean isNotAgreed(View anchor) {
        if (checkBox.isChecked()) {
            return false;
        }
        activity.showToast(h.c(R.string.message_tst_agree_first));
        return true;
    }

    public void release() {
        activity = null;
        checkBox = null;
    }
}
