package com.quanevan.tyty.inst.ui.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.base.PageLoader;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Removes users from a class for its members or teachers list, and keeps what the last removal
 * could not do: the users it failed for and the courses with lessons left.
 */
public class GroupManagerHelper {

    public enum eDeleteFrom {
        eDeleteFromInst, eDeleteFromClass
    }

    public interface RemoveCallback {
        void onRemoved(boolean result, eDeleteFrom deleteFrom);
    }

    private BaseActivity activity;
    private final SGroupInfo groupInfo;
    private PageLoader<SUser, ?> pageLoader;
    private final boolean teachers;
    private DeleteStudentMessage failures;

    public GroupManagerHelper(BaseActivity activity, SGroupInfo groupInfo, PageLoader<SUser, ?> pageLoader, boolean teachers) {
        this.activity = activity;
        this.groupInfo = groupInfo;
        this.pageLoader = pageLoader;
        this.teachers = teachers;
    }

    /**
     * Removes the users from the class, then reloads the list. A transfer's failure keeps the
     * courses with lessons left; the result is false when any user stayed.
     */
    public void removeUsers(List<SUser> users, RemoveCallback callback, boolean isTransfer, String deleteUserTag) {
        List<String> userIds = new ArrayList<>();
        for (SUser user : users) {
            userIds.add(user.userId);
        }
        activity.showLoading();
        WorkcellApi.UserListApi.removeUsers(groupInfo.id, userIds, (response, e) -> {
            activity.hideLoading();
            if (!ResponseChecker2.check(activity, response, e, h.c(teachers ? R.string.button_ycls : R.string.button_ycbj))) {
                callback.onRemoved(false, null);
                return;
            }
            failures = response;
            if (pageLoader != null) {
                pageLoader.reload();
            }
            callback.onRemoved(response.studentMessageList.isEmpty(), eDeleteFrom.eDeleteFromClass);
        });
    }

    /** Removes one user from a class. */
    public void deleteFromGroup(String groupId, SUser user, String deleteUserTag, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.UserListApi.removeUsers(groupId, Collections.singletonList(user.userId), callback::onFinish);
    }

    /** The users the last removal failed for. */
    public DeleteStudentMessage getSelectedUsers() {
        return failures;
    }

    public List<String> getSurplusCourseNames() {
        return failures == null ? new ArrayList<>() : failures.surplusCourseNames;
    }

    public void clearSelection() {
        failures = null;
    }

    public void release() {
        activity = null;
        pageLoader = null;
    }
}
