/*
 * Shows a confirmation dialog for deleting a share. Only the confirm button sends the delete
 * request; its reply and error go through ResponseChecker2.check, whose boolean the callback
 * receives. Cancelling just closes the dialog.
 */
package com.quanevan.tyty.common.model;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.MessageDialog;

import solid.ren.skinlibrary.b.h;

/** Deletes a share after the user confirms; the callback hears whether it was deleted. */
public class ShareRemover {

    public static void remove(BaseActivity activity, String shareId, String title, ResultCallback<Boolean> callback) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(h.c(R.string.button_s_chu));
        // The share's title fills the placeholder of the confirmation message.
        dialog.setMessageText(activity.getString(R.string.message_confirm_delete_share, title));
        dialog.setLeftButton(h.c(R.string.button_cancel), null);
        dialog.setRightButton(h.c(R.string.button_q_ding_confirm), v -> WorkcellApi.socialService.deleteShare(shareId,
                (result, e) -> callback.onFinish(ResponseChecker2.check(activity, result, e, h.c(R.string.button_s_chu), true))));
        dialog.show();
    }
}
