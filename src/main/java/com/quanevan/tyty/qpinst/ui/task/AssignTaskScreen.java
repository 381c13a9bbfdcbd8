package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;

import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * What the assign screens share as their presenters' views: messages, the progress of an assign,
 * and its end, which closes the screen with OK.
 */
public abstract class AssignTaskScreen extends ViewBaseActivity {

    public void showMessage(String message) {
        showToast(message);
    }

    public void onAssignStart() {
        showLoading();
    }

    public void onAssignFinished() {
        hideLoading();
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onAssignFailed() {
        hideLoading();
    }
}
