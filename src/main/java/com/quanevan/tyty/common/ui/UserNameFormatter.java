package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;

/**
 * The name a user is shown under: the nickname, else the user name.
 */
public class UserNameFormatter {

    public static String format(SUser user) {
        if (user == null) {
            return "";
        }
        return TextUtils.isEmpty(user.nickname) ? user.username : user.nickname;
    }
}
