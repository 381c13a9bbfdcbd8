/*
 * Sends the user ids to the class through the user list API and reports true to the callback only
 * when the response passes the check, else false.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/** Adds users of the institution to a class. */
public class AddUserHelper {

    /**
     * Used as the context of the response check.
     */
    private final BaseActivity activity;

    public AddUserHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void addUsers(String groupId, List<String> userIds, BooleanCallback callback) {
        WorkcellApi.UserListApi.addUsers(groupId, userIds,
                (result, e) -> callback.onFinish(ResponseChecker2.check(activity, result, e, h.c(R.string.button_tjcy))));
    }
}
