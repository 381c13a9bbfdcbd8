/*
 * Shows a pull-to-refresh list of shared homework and routes taps on its rows. The list helper
 * pages data through onRequesterData, which asks the group share service when groupInfo is set and
 * the general share query otherwise; both callbacks hand the shares, or a ResponseError, back to
 * the helper's receiver. Rows are built and bound through TaskShareCell by the CellViewProvider
 * methods. A tap opens the student's own custom task, the group status screen or the generic task
 * detail, depending on login role and groupInfo. An optional bottom button opens a dialog to
 * assign work, and a successful assignment or a finished task reloads the list.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.StatTracker;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AccessChecker;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.task.ElementTask;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.tools.StatEvents;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellViewProvider;
import com.quanevan.tyty.common.ui.base.PullListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.common.bottom.BottomFloatingButton;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.group.homework.HomeworkTaskHelper;
import com.quanevan.tyty.inst.ui.group.homework.SerialDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.HomeworkModelLibActivity_V;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity_V;
import com.quanevan.tyty.qpinst.activity.main.adapter.cell.TaskShareCell;
import com.quanevan.tyty.qpinst.ui.group.homework.GroupHomeworkStatusPortActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialog;

import java.lang.ref.WeakReference;

public class AssignTaskListSubview extends BaseHomeworkFragment implements ShareListCallback<SShare>, CellViewProvider<SShare> {

    /**
     * Created in initView, so it stays null until then; onAssignResult checks for that before
     * reloading.
     */
    private PullListHelper<SShare, ListView> taskList;
    private StatTracker statTracker;
    /**
     * Set from the constructor; when false, addAssignButton adds nothing even if assigning is
     * enabled on the device.
     */
    boolean showAssign = true;
    /**
     * Holds the assign dialog only weakly; showAssignDialog creates a new dialog on every call.
     */
    WeakReference<SelectAssignTaskDialog> taskDialogRef;

    /**
     * Passed unchanged to both share queries; when null, bindCellView forces each row's status
     * label visible.
     */
    String queryKey = null;
    private SGroupInfo groupInfo;

    // groupInfo 不为空时查询此班级的作业，否则查询与班级无关的作业
    public AssignTaskListSubview(BaseActivity activity, String key, boolean showAddButton, SGroupInfo groupInfo) {
        super(activity, R.layout.layout_bottom_floating_list_subview);
        this.queryKey = key;
        this.showAssign = showAddButton;
        this.groupInfo = groupInfo;
    }

    @Override
    protected void initView() {
        super.initView();
        // The button needs both the device flag and showAssign; TaskTabSubview passes false, so
        // its tabs never get one.
        if (DeviceFlags.isAssignEnabled()) {
            addAssignButton();
        }

        PullToRefreshListView contentListview = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Turning off padding clipping on the next line lets rows scroll into the padded area
        // instead of being cut off at its edge.
        contentListview.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(22), 0, com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(120));
        contentListview.getRefreshableView().setClipToPadding(false);
        contentListview.getRefreshableView().setDivider(null);
        // This subview serves as both the data requester and the cell provider for the helper.
        taskList = new PullListHelper<>(getActivity(), this, this, contentListview, -1);
        taskList.initialize();
        taskList.setEmptyTip(R.drawable.icon_empty_home_task_portrait, solid.ren.skinlibrary.b.h.c(R.string.nodata_message_has_not_received_task_yet), new String[0]);

        // Only a group's list records a statistics event when it opens.
        if (groupInfo != null) {
            statTracker = StatTracker.get(getActivity());
            statTracker.track(StatEvents.GROUP_TASK_LIST);
        }
    }

    private void addAssignButton() {
        if (!showAssign) return;

        BottomFloatingButton footer = new BottomFloatingButton();
        addBottomView(footer);

        View assignBtn = footer.getButton();
        assignBtn.setOnClickListener(v -> onAssignClick(v));
    }

    private void onAssignClick(View v) {
        showAssignDialog();
    }

    // 显示分配作业对话框
    private void showAssignDialog() {
        // When the access check fails, no dialog is created.
        if (!AccessChecker.check(getActivity())) {
            return;
        }

        taskDialogRef = new WeakReference<>(new SelectAssignTaskDialog(getActivity()));
        // The listener is set before show so that the first choice already reaches onAssignChoice.
        if (taskDialogRef.get() != null) {
            taskDialogRef.get().setOnTypeSelectedListener(option -> onAssignChoice(option));
            taskDialogRef.get().show();
        }
    }

    // 分配作业选择
    private void onAssignChoice(int option) {
        // Option 0 opens the assignment screen with a result callback; any other value opens the
        // model library, which has no callback, so the list is not reloaded afterwards.
        if (option == 0) {
            AssignTaskMainActivity.start(getActivity(), (resultCode, data) -> onAssignResult(resultCode, data));
        } else {
            HomeworkModelLibActivity_V.start(getActivity());
        }
    }

    // 作业分配成功，刷新列表
    private void onAssignResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (taskList != null) {
                taskList.reload();
            }
        }
    }

    @Override
    public void onRequesterData(int skip, int take, ArrayReceiver<SShare> receiver) {
        // skip and take come from the list helper and are forwarded unchanged; both branches also
        // forward queryKey.
        if (groupInfo != null) {
            // 班级作业列表
            WorkcellApi.socialService.getShares(groupInfo.id, eQueryMeidaType.workcell, skip, take, queryKey, null, (resp, ex) -> onGroupSharesLoaded(receiver, resp, ex));
        } else {
            // 其他作业列表
            WorkcellApi.socialService.queryShares(skip, take, queryKey, (resp, e) -> onSharesLoaded(receiver, resp, e));
        }
    }

    /**
     * On a failed check the receiver gets a null array together with an error built from both the
     * response and the exception.
     */
    private void onGroupSharesLoaded(ArrayReceiver receiver, SharesResponse response, Exception ex) {
        if (ResponseChecker2.check(activity, response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqzy))) {//获取作业
            receiver.receiveArray(response.shares, null);
        } else {
            receiver.receiveArray(null, new ResponseError(response, ex));
        }
    }

    /**
     * Same handoff as onGroupSharesLoaded, except that the error wraps only the exception and the
     * check receives two extra flags.
     */
    private void onSharesLoaded(ArrayReceiver receiver, SharesResponse response, Exception error) {
        if (ResponseChecker2.check(getActivity(), response, error, solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu), false, true)) {
            receiver.receiveArray(response.shares, null);
        } else {
            receiver.receiveArray(null, new ResponseError(error));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return TaskShareCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        TaskShareCell cell = new TaskShareCell();
        return cell.createView(getContext(), parent);
    }

    @Override
    public void bindCellView(int position, View view, SShare share) {
        // Views whose tag is not a TaskShareCell are left unbound.
        if (view.getTag() instanceof TaskShareCell) {
            TaskShareCell cell = (TaskShareCell) view.getTag();
            cell.bind(position, share, false);
            if (queryKey == null) {
                cell.statusLabel.setVisibility(View.VISIBLE);
            }
            // The click listener is set again on every bind, so a recycled row opens the share it
            // now shows rather than the one it showed before.
            cell.contentView.setOnClickListener(v -> onShareClick(share, v));
        }
    }

    /**
     * Left empty: this list needs no handling for visibility changes.
     */
    @Override
    public void setCellVisible(View view, boolean visible) {
    }

    private void onShareClick(SShare share, View v) {
        // Taps on shares with no workcell type are ignored.
        if (share.workcellType == null) return;

        // The student check comes first, so a student always goes to their own task, even inside a
        // group's list.
        if (AppGlobals.userManager.isStudentLogin()) {
            openOwnTask(share);
        } else if (groupInfo != null) {
            // 班级作业：打开班级作业详情的界面
            openShareDetail(share);
        } else {
            //	通用作业：打开作业详情的界面
            TaskDetailActivity_V.launchFromActivity(getActivity(), share);
        }
    }

    // 学生：打开自己这份作业（连载作业为今天的一份）里的自定义任务（已交的作答一并载入），完成后刷新列表
    private void openOwnTask(SShare share) {
        // Serial work is fetched for today's date and other work with no date; only the first
        // returned assignment is used.
        String date = share.workcellType == eWorkcellType.serial ? DateUtils.Companion.today() : null;
        WorkcellApi.GroupWorkcellApi.getSerialAssignments(share.shareId, date, 0, 1, (resp, e) -> {
            // When the check fails or no assignment comes back, nothing is opened.
            if (!ResponseChecker2.check(activity, resp, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqzy)) || resp.assignments.isEmpty()) {
                return;
            }
            SAssignment assignment = resp.assignments.get(0);
            // Only the first element with a custom task type is opened, and the return after it
            // ends the loop; if no element matches, the unsupported-type toast is shown.
            for (SElement element : assignment.elements) {
                if (HomeworkTaskHelper.isCustomTask(element.task.taskType)) {
                    ElementTask task = new ElementTask(new TaskElement(element, assignment.assignmentId), false);
                    // With a valid answer content id, the saved answer is fetched first and passed
                    // in; if that fetch fails, the task screen does not open.
                    if (element.isAnswerContentIdValid()) {
                        WorkcellApi.AnswerApi.getAnswer(element.answer.contentId, (answer, ex) -> {
                            if (ResponseChecker2.check(activity, answer, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqzy))) {
                                // Finishing the task reloads the list through this callback, and
                                // the same applies in the branch below.
                                DoCustomTaskActivity_V.startForCallback(getActivity(), task, answer.answer, done -> taskList.reload());
                            }
                        });
                    } else {
                        DoCustomTaskActivity_V.startForCallback(getActivity(), task, null, done -> taskList.reload());
                    }
                    return;
                }
            }
            getActivity().showToast(solid.ren.skinlibrary.b.h.c(R.string.message_tst_not_support_this_type));
        });
    }

    /**
     * Only reached when groupInfo is set, and the else branch depends on that for the group id.
     */
    private void openShareDetail(SShare share) {
        // 分别跳到作业现况，或连载现况界面
        Intent intent;
        if (share.workcellType == eWorkcellType.serial) {
            intent = new Intent(getActivity(), SerialDetailActivity_V.class);
            intent.putExtra("shareId", share.shareId);
            intent.putExtra("nameId", share.title);
            intent.putExtra("timeId", share.date);

            InputUtils.putUserExtra(intent, share.user);
            // The status is compared as the enum's text; any share that is not ongoing sends its
            // start date as initDate, while ongoing shares leave it out.
            if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)){
                intent.putExtra("initDate", share.startDate);
            }
        } else {
            intent = new Intent(getActivity(), GroupHomeworkStatusPortActivity.class);
            intent.putExtra(GroupHomeworkStatusActivity.EXTRA_GROUP_ID, groupInfo.id);
            intent.putExtra(GroupHomeworkStatusActivity.EXTRA_SHARE_ID, share.shareId);
            intent.putExtra(GroupHomeworkStatusActivity.EXTRA_TITLE, share.title);
            intent.putExtra(GroupHomeworkStatusActivity.EXTRA_DATE, share.date);
            // This extra holds a formatted name, whereas the serial branch passes the user through
            // InputUtils.
            intent.putExtra(GroupHomeworkStatusActivity.EXTRA_USER, UserNameFormatter.format(share.user));
        }
        startActivity(intent);
    }
}
