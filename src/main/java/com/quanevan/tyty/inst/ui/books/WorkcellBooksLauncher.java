/*
 * Fetches the homework detail of a share id and, once the response arrives, puts its title and
 * description into a MessageDialog with a single confirm button.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Shows what an assigned homework holds: its title and description. */
public class WorkcellBooksLauncher {

    public static void open(BaseActivity activity, String shareId, boolean preview) {
        WorkcellApi.GroupWorkcellApi.getWorkcellDetail(shareId, (response, e) -> {
            // Both tests are needed: a response that passes the check may still lack
            // workcellDetail, which the dialog reads; in either failure case no dialog appears.
            if (ResponseChecker2.check(activity, response, e, h.c(R.string.tst_q_qiu)) && response.workcellDetail != null) {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.setTitleText(response.workcellDetail.title);
                dialog.setMessageText(response.workcellDetail.description);
                dialog.setButton(h.c(R.string.button_q_ding_confirm), null);
                dialog.show();
            }
        });
    }
}
