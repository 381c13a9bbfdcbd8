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

    /** The exam page as a teacher sees it: with the answers. */
    public static String buildTeacherUrl(String url) {
        return Uri.parse(buildUrl(url)).buildUpon().appendQueryParameter("role", "teacher").build().toString();
    }

    public static String buildStudentUrl(String url) {
        return Uri.parse(buildUrl(url)).buildUpon().appendQueryParameter("role", "student").build().toString();
    }
}
