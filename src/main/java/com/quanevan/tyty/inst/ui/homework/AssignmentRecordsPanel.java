/*
 * Shows one user's assignment records as a paged list and opens a detail screen suited to each
 * record's task type. The list controller pages 20 records at a time through onRequesterData,
 * which calls WorkcellApi.GroupWorkcellApi.getAssignmentRecords for the panel's userId. The reply
 * becomes UserElement rows on success, or a ResponseError on failure. Tapping a row or its review
 * button goes through openRecordDetail. A task-delete notification triggers a fresh refresh.
 * onStop halts the list controller.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.notify.NotificationIds;
import com.quanevan.tyty.common.model.notify.TaskNotifyData;
import com.quanevan.tyty.common.ui.HeaderViewHelper;
import com.quanevan.tyty.common.ui.adapter.cell.VisibleCell;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.activity.anim.AnimationParams;
import com.quanevan.tyty.inst.ui.adapter.cell.AssignmentRecordCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CheckCommentsCell.UserElement;
import com.quanevan.tyty.inst.ui.manage.BaseRecordListPanel;

import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

public class AssignmentRecordsPanel extends BaseRecordListPanel {

    /**
     * User whose records are requested; it is also passed to every detail screen that
     * openRecordDetail launches.
     */
    private String userId;

    @Override
    public void bindCell(int position, View contentView, Object itemObject) {
        // Every item in this list is assumed to be a UserElement; any other item type throws a
        // ClassCastException here.
        bindUserCell(position, contentView, (UserElement) itemObject);
    }

    @Override
    public boolean onClickItem(int position, Object itemObject) {
        // Always reports the click as handled, because onUserClick returns true.
        return onUserClick(position, (UserElement) itemObject);
    }

    public AssignmentRecordsPanel(BaseActivity baseActivity, String userId) {
        super(baseActivity, R.layout.activity_assignment_records);
        this.userId = userId;
    }

    @Override
    protected void initView() {
        // The list must be set up with its page size of 20 before refresh is called, since
        // listController is used at once for the first load.
        initList(R.id.review_record_custom_list, 20);
        listController.refresh();

        ((TextView) findView(R.id.homework_type)).setText(h.c(R.string.description_zyxq));

        TextView nameText = findView(R.id.assign_record_student);
        TextView userNameText = findView(R.id.assign_record_homework_belong);
        TextView timeText = findView(R.id.assign_record_upload_time);
        TextView statusText = findView(R.id.assign_record_status);
        TextView reviewText = findView(R.id.assign_record_review);

        setTextRes(nameText, R.string.description_x_yuan);
        setTextRes(userNameText, R.string.description_sszy);
        setTextRes(timeText, R.string.description_scsj);
        setTextRes(statusText, R.string.description_z_tai);
        setTextRes(reviewText, R.string.description_c_zuo_cao);

        // Refreshes only when the payload is a TaskNotifyData whose task is non-null and the list
        // controller exists; any other payload is ignored.
        activity.addNotificationListener(NotificationIds.TaskDeleteNotification, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyID, Object data) {
                if (data != null && data instanceof TaskNotifyData
                        && ((TaskNotifyData) data).task != null && listController != null) {
                    listController.refresh();
                }
            }
        });
        HeaderViewHelper.setup(activity, activity.findViewById(R.id.homework_head), this.contentView);
        // Personal accounts get the empty-list header with blank content text, while other
        // accounts get both a header and content text about homework to comment.
        if (AppGlobals.session.isPersonalAccount()) {
            listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_yet), "");
        } else {
            listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_to_comment), h.c(R.string.nodata_message_content_no_homework_to_comment));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return AssignmentRecordCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return AssignmentRecordCell.inflateView(LayoutInflater.from(getViewContext()), parent);
    }

    public void bindUserCell(int position, View cellView, UserElement userElement) {
        // Relies on the row view's tag holding an AssignmentRecordCell; the cast fails if it does
        // not.
        AssignmentRecordCell cell = (AssignmentRecordCell) cellView.getTag();
        cell.bindUserElement(userElement);
        // Both listeners are set again on every bind, so a recycled row view always captures the
        // current position rather than the one it was first bound at.
        cell.reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is read from the button's tag at click time, not from the bound
                // parameter, and the click does nothing unless that tag is a UserElement.
                if (cell.reviewButton.getTag() instanceof UserElement) {
                    UserElement element = (UserElement) cell.reviewButton.getTag();
                    openRecordDetail(position, element);
                }
            }
        });
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cellView.getTag() instanceof AssignmentRecordCell) {
                    // A row tap also reads the element from the review button's tag; if that tag
                    // is null, openRecordDetail ignores the call.
                    openRecordDetail(position, (UserElement) cell.reviewButton.getTag());
                }
            }
        });
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Only cell holders that implement VisibleCell are shown or hidden; other tags are left
        // alone.
        if (cellView.getTag() instanceof VisibleCell) {
            VisibleCell cell = (VisibleCell) cellView.getTag();
            cell.setVisible(visible);
        }
    }

    public boolean onUserClick(int position, UserElement userElement) {
        openRecordDetail(position, userElement);
        return true;
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver receiver) {
        super.onRequesterData(start, count, receiver);
        // Asks for count records starting at offset start, so the third page with a page size of
        // 20 is start 40, count 20.
        WorkcellApi.GroupWorkcellApi.getAssignmentRecords(userId, start, count, false, new ResponseCallback<AssignmentRecordsResponse>() {
            @Override
            public void onFinish(AssignmentRecordsResponse response, Exception exception) {
                // On a passing check, the records are converted and delivered with a null error.
                // Otherwise a null array is delivered with an error wrapping both the response and
                // the exception.
                if (ResponseChecker2.check(activity, response, exception, h.c(R.string.description_hqzy))) {
                    receiver.receiveArray(UserElement.transefer(response.assignmentRecords), null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, exception));
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The list controller is stopped after the base class has handled onStop.
        listController.stop();
    }

    public void reloadRecords() {
        // Guarded because this may be called before initView has created the list controller.
        if (listController != null) {
            listController.refresh();
        }
    }

    @Override
    public void release() {
        super.release();
    }

    private void openRecordDetail(int position, UserElement userElement) {
        if (userElement != null) {
            HashMap animateParams = AnimationParams.build(position, listController.getListView());
            eTaskType taskType = userElement.element.task.taskType;
            // Custom, video and practice tasks share one review screen. isPractiseHomework is set
            // to true only for practice, so a video task sets it to false.
            if (taskType == eTaskType.custom || eTaskType.video == taskType || eTaskType.practice == taskType) {
                userElement.element.isPractiseHomework = (eTaskType.practice == taskType);
                CustomeHomeworkReviewActivity.launch(activity, position, userId, animateParams);
            } else if (eTaskType.record == taskType) {
                // Record tasks open the user record screen.
                UserRecordActivity.launch(activity, position, userId, animateParams);
            } else if (eTaskType.exam == taskType || eTaskType.examinationPaper == taskType || taskType == eTaskType.word) {
                ExamTaskActivity.launch(getBaseActivity(), position, userId, animateParams, false, true, null);
            } else if (eTaskType.dubbing == taskType) {
                ExamTaskActivity.launch(getBaseActivity(), position, userId, animateParams, true, true, (resultCode, intent) -> onExamResult(resultCode, intent));
            } else {
                ToastUtil.makeText(activity, h.c(R.string.message_tst_not_support_this_type), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void onExamResult(int resultCode, Intent data) {
    }

    // Records are requested in onRequesterData.
    @Override
    protected void requestData(int start, int count, ArrayReceiver receiver) {
    }

    // Searching is not offered on this page.
    @Override
    protected void requestSearchData(String key, int start, int count, ArrayReceiver receiver) {
    }
}
