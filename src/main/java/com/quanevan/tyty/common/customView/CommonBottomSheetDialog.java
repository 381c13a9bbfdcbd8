package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/**
 * A dialog that slides up from the bottom of its screen; its title goes to the layout's
 * dialog_title view.
 */
public class CommonBottomSheetDialog extends Dialog {

    private final BaseActivity baseActivity;

    public CommonBottomSheetDialog(BaseActivity activity) {
        super(activity);
        baseActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public void setTitle(CharSequence title) {
        View titleView = findViewById(R.id.dialog_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }
}
