/*
 * Captures the source class id and the user ids when made, then yields a class-list callback that
 * moves those users to the first picked class. After a successful check of the transfer result, it
 * posts event 37 with the picked class on the app event bus and finishes the list activity.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Moves users of one class into the class picked in the class list, then tells the app (event
 * 37 with the class they left) and closes the list.
 */
public class SelectGroupChange implements iActivityListenerCreator<GroupSelectCallback> {

    private final String fromGroupId;
    /**
     * User ids are copied out at construction, so later changes to the passed user list do not
     * alter the move.
     */
    private final ArrayList<String> userIds = new ArrayList<>();

    public SelectGroupChange(String fromGroupId, List<SUser> users) {
        this.fromGroupId = fromGroupId;
        for (SUser user : users) {
            userIds.add(user.userId);
        }
    }

    public static SelectGroupChange create(SGroupInfo from, List<SUser> users) {
        return new SelectGroupChange(from.id, users);
    }

    @Override
    public GroupSelectCallback create(BaseActivity activity) {
        return (listActivity, groups) -> {
            // Only the first picked class is used, so the picked list must not be empty.
            WorkcellApi.UserListApi.transferUsers(fromGroupId, groups.groupInfoList.get(0).id, userIds, (result, e) -> {
                if (ResponseChecker2.check(listActivity, result, e, h.c(R.string.button_plhz), true)) {
                    AppGlobals.appServices.eventBus.post(37, groups.groupInfoList.get(0));
                    listActivity.finish();
                }
            });
            // Returns true without waiting for the transfer. Finishing happens later, in the
            // result callback.
            return true;
        };
    }
}
