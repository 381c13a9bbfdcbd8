package com.quanevan.tyty.inst.Utils;

import android.net.Uri;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * Adds the user and the login token to the address of a test page.
 */
public class ExamUrlUtils {

    public static String buildUrl(String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("userId", AppGlobals.session.user.userId)
                .appendQueryParameter("token", AppGlobals.session.token)
                .build().toString();
    }
}
