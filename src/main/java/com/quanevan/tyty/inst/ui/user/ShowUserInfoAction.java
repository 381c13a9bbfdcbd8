/*
 * Wraps opening a member's information screen as a Runnable, so it can be handed to code that only
 * runs Runnables. create captures the activity and user, and run opens UserInfoActivity_V with
 * them.
 */
package com.quanevan.tyty.inst.ui.user;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.qpinst.ui.organizationSchema.UserInfoActivity_V;

/** Opens a member's information. */
public class ShowUserInfoAction implements Runnable {

    private final BaseActivity activity;
    private final SUser user;

    /**
     * Private constructor: create is the only way to build an action.
     */
    private ShowUserInfoAction(BaseActivity activity, SUser user) {
        this.activity = activity;
        this.user = user;
    }

    public static ShowUserInfoAction create(BaseActivity activity, SUser user) {
        return new ShowUserInfoAction(activity, user);
    }

    @Override
    public void run() {
        UserInfoActivity_V.open(activity, user);
    }
}
