package com.quanevan.tyty.inst.ui.start;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.activity.RegistWithRedcodeActivity;

/**
 * Registration that starts from the role: the registration with a code, whose code gives the role.
 */
public class RegistSelectRoleActivity extends RegistWithRedcodeActivity {

    public static void start(BaseActivity activity, boolean tvMode) {
        activity.startActivity(new Intent(activity, RegistSelectRoleActivity.class));
    }
}
