/*
 * Lets presenters check a reply without knowing whether their view is an Android Context. Shorter
 * overloads fill in false for notifySuccess, true for notifyFailure and null for a missing action
 * before delegating.
 */
package com.quanevan.service.common;

import android.content.Context;

/**
 * {@link ResponseChecker2} for presenters: the view tells the user when it is a screen, else the
 * app does.
 */
public class ResponseChecker {

    /**
     * A null view fails the instanceof test and so also takes the application-context path.
     */
    public static boolean check(Object view, ServiceResult result, Exception e, String action, boolean notifySuccess, boolean notifyFailure) {
        if (view instanceof Context) {
            return ResponseChecker2.check((Context) view, result, e, action, notifySuccess, notifyFailure);
        }
        return ResponseChecker2.check(result, e, action, notifySuccess, notifyFailure);
    }

    public static boolean check(Object view, ServiceResult result, Exception e, String action, boolean notifySuccess) {
        return check(view, result, e, action, notifySuccess, true);
    }

    public static boolean check(Object view, ServiceResult result, Exception e, String action) {
        return check(view, result, e, action, false, true);
    }

    public static boolean check(Object view, ServiceResult result, Exception e) {
        return check(view, result, e, null, false, true);
    }
}
