/*
 * Turns a reply and an exception into one success flag and, as asked, a toast. Every overload ends
 * in the six-argument check. Those without a Context use the application context kept by init, and
 * by default they give no success toast and a failure toast.
 */
package com.quanevan.service.common;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.tyty.common.R;

/**
 * Tells a successful reply from a failed one and tells the user: a failure (no reply, an error,
 * or a code other than 0) as "action failed: message", a success as "action succeeded" when
 * asked to.
 */
public class ResponseChecker2 {

    /**
     * Set only by init, so the Context-free overloads need init to have run first.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean check(Context context, ServiceResult result, Exception e, String action, boolean notifySuccess, boolean notifyFailure) {
        // Success needs no exception, a reply and code 0, so a null reply with no exception counts
        // as a failure.
        boolean success = e == null && result != null && result.isSuccess();
        // A success toast needs an action to name, so a null action stays silent even when
        // notifySuccess is true.
        if (success && notifySuccess && action != null) {
            ToastUtil.show(context, context.getString(R.string.response_success, action));
        } else if (!success && notifyFailure) {
            // E.g. code 3 with message full and action Save shows response_failed filled with Save
            // and full. An empty message or a missing reply uses the network-error string instead,
            // and a null action shows only the reason.
            String reason = result != null && !TextUtils.isEmpty(result.message)
                    ? result.message : context.getString(R.string.response_network_error);
            ToastUtil.show(context, action == null ? reason : context.getString(R.string.response_failed, action, reason));
        }
        return success;
    }

    public static boolean check(Context context, ServiceResult result, Exception e, String action, boolean notifySuccess) {
        return check(context, result, e, action, notifySuccess, true);
    }

    public static boolean check(Context context, ServiceResult result, Exception e, String action) {
        return check(context, result, e, action, false, true);
    }

    public static boolean check(Context context, ServiceResult result, Exception e) {
        return check(context, result, e, null, false, true);
    }

    public static boolean check(ServiceResult result, Exception e, String action) {
        return check(appContext, result, e, action, false, true);
    }

    public static boolean check(ServiceResult result, Exception e, String action, boolean notifySuccess, boolean notifyFailure) {
        return check(appContext, result, e, action, notifySuccess, notifyFailure);
    }

    /** Whether the call succeeded, telling the user nothing. */
    public static boolean isSuccess(ServiceResult result, Exception e, String action) {
        return check(appContext, result, e, action, false, false);
    }
}
