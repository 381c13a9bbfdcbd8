/*
 * Opens the user-info screen for the logged-in user. It builds an SUser from the current session
 * and starts this subclass of UserInfoActivity_V with it under the "user" extra.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.qpinst.ui.organizationSchema.UserInfoActivity_V;

/** The logged-in user's own centre, opened at one of its parts. */
public class UserCenterPortActivity extends UserInfoActivity_V {

    public enum eOpenTag {
        infoSetting
    }

    /** The user's own information. */
    public static void open(BaseActivity activity, eOpenTag tag) {
        // A fresh SUser holding only the id, nickname and username copied from the session user,
        // so the extra carries just those three fields.
        SUser self = new SUser();
        self.userId = AppGlobals.session.user.userId;
        self.nickname = AppGlobals.session.user.nickname;
        self.username = AppGlobals.session.user.username;
        activity.startActivity(new Intent(activity, UserCenterPortActivity.class).putExtra("user", self));
    }
}
