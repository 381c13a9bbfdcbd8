package com.quanevan.tyty.inst.activity;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Registration of a user on their own: the registration with a code.
 */
public class UserRegistActivity extends RegistWithRedcodeActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, UserRegistActivity.class));
    }
}
