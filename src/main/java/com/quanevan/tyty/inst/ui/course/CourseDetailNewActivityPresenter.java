/*
 * Loads the data for a course detail screen and passes each result to the CourseDetailNewView.
 * Each load shows loading, calls a WorkcellApi endpoint, and hides loading in the callback before
 * ResponseChecker validates the reply. Leave-comment and arranged-course results reach the view
 * only when the check passes. loadGroupTitles fans out one request per id and joins them through
 * an AsyncCallbackGroup, reporting null if any request fails.
 */
package com.quanevan.tyty.inst.ui.course;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.Utils.AsyncCallbackGroup;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.LeaveCommentResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class CourseDetailNewActivityPresenter extends BasePresenter<CourseDetailNewView> {

    /**
     * Titles are appended in the order the responses arrive, which need not match the order of the
     * ids.
     */
    public void loadGroupTitles(List<String> groupIds) {
        getView().showLoading();
        AsyncCallbackGroup asyncCallbackGroup = new AsyncCallbackGroup("groupInfo");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < groupIds.size(); i++) {
            // Each task is registered before its request, so whenAllDone waits for every id.
            final BooleanCallback callback = asyncCallbackGroup.addWait("groupId:" + groupIds.get(i));
            WorkcellApi.UserListApi.getGroupDetail(groupIds.get(i), (GroupsResponse resp, Exception e) -> {
                if (ResponseChecker.check(getView(), resp, e)) {
                    // Only the first group in each response adds a title.
                    sb.append(resp.groups.get(0).title).append(",");
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            });
        }
        asyncCallbackGroup.whenAllDone(success -> {
            getView().hideLoading();
            if (success) {
                // Drops the trailing comma, so "A,B," becomes "A,B"; no ids give "".
                getView().onGroupTitles(sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1));
            } else {
                // Null tells the view that at least one group lookup failed, even if others
                // succeeded.
                getView().onGroupTitles(null);
            }
        });
    }

    public void loadLeaveComment(String LeaveId) {
        getView().showLoading();
        WorkcellApi.courseApi.getLeaveComment(LeaveId, AppGlobals.session.user.userId,
                (resp, e) -> showLeaveComment(resp, e)
        );
    }

    private void showLeaveComment(LeaveCommentResponse resp, Exception e) {
        getView().hideLoading();
        // On a failed check the view gets no comment callback, although loading has already been
        // hidden.
        if (ResponseChecker.check(getView(), resp, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
            getView().onLeaveComment(resp.comment);
        }
    }

    public void loadArrangedCourse(String CourseId) {
        getView().showLoading();
        WorkcellApi.courseApi.getArrangedCourse(CourseId, (resp, ex) -> showArrangedCourse(resp, ex));
    }

    private void showArrangedCourse(ArrangedCourseResponse resp, Exception ex) {
        getView().hideLoading();
        if (ResponseChecker.check(getView(), resp, ex, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_arranged_lectured_info))) {
            getView().onArrangedCourse(resp.course);
        }
    }
}
