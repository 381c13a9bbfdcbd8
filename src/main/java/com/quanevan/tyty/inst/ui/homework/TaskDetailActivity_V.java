/*
 * Opens a homework task detail screen from several entry points and fills it in one of two
 * layouts, chosen by task type. Each static launcher builds a
 * TaskDetailActivity_H.TaskDetailParams from a share, an assignment or loose arguments and stores
 * it in the Intent. onCreate reads the params back, builds the header, then runs either the plan
 * or the serial setup. Both setups give a presenter the task id, a WorkcellStatusLoader and the
 * session user, and keep the status item the presenter reports, which the statistics dialog needs
 * later. The detail link either shows the description passed in (preview) or fetches the task
 * detail through WorkcellApi first.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.tools.ModulePermissions;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.PopupMenuHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.homework.status.ClassmatesCompletionActivity_V;
import com.quanevan.tyty.inst.ui.group.homework.status.HomeworkCalendarOptions;
import com.quanevan.tyty.inst.ui.group.homework.status.HomeworkCalendarPresenter;
import com.quanevan.tyty.inst.ui.group.homework.status.HomeworkStatusOptions;
import com.quanevan.tyty.inst.ui.group.homework.status.HomeworkStatusPresenter;
import com.quanevan.tyty.inst.ui.group.homework.status.StudentStatusItem;
import com.quanevan.tyty.inst.ui.mine.loader.WorkcellStatusLoader;

/**
 * Screen state comes only from the Intent params read in onCreate, plus the most recent status
 * item reported by a presenter.
 */
public class TaskDetailActivity_V extends ViewBaseActivityPort {
    private TextView nameTextView;
    /**
     * Assigned once in onCreate; every later method reads it without a null check, so it must stay
     * non-null after onCreate returns normally.
     */
    private TaskDetailActivity_H.TaskDetailParams detailParams;
    private StudentStatusItem selectedStatus;
    /**
     * Separates "no report yet" from "a report of null": showStatisticsDialog ignores taps before
     * any report, but shows a toast when the reported item is null.
     */
    private boolean hasSelectedStatus;

    // ========================================
    // 静态工厂方法
    // ========================================

    public static void launchFromShare(BaseActivity baseActivity, SShare share) {
        Intent intent = new Intent(baseActivity, TaskDetailActivity_V.class);
        // The workcellStatus field is a string, so the enum is turned into its string form for the
        // comparison. An ongoing share gets a null status date; any other share uses its start
        // date.
        String statusDate = String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)
                ? null : share.startDate;
        // No preview flag is set here, so the header shows a right-hand button, and
        // setStatusFlag(true) passes statistics mode on to the presenter.
        TaskDetailActivity_H.TaskDetailParams params = new TaskDetailActivity_H.TaskDetailParams(
                share.workcellType, share.title, share.shareId, statusDate, share.date,
                UserNameFormatter.format(share.user)
        ).setStartDate(share.startDate).setEndDate(share.endDate).setStatusFlag(true);

        InputUtils.putInput(intent, params);
        baseActivity.startActivity(intent);
    }

    /**
     * Same params as launchFromShare, but it accepts any Activity and also enables the class menu.
     * Among these launchers it is the only one that sets classMenuEnabled, which the header needs
     * before it offers the more-menu.
     */
    public static void launchFromActivity(Activity activity, SShare share) {
        Intent intent = new Intent(activity, TaskDetailActivity_V.class);
        String statusDate = String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)
                ? null : share.startDate;
        TaskDetailActivity_H.TaskDetailParams params = new TaskDetailActivity_H.TaskDetailParams(
                share.workcellType, share.title, share.shareId, statusDate, share.date,
                UserNameFormatter.format(share.user)
        ).setStartDate(share.startDate).setEndDate(share.endDate).setStatusFlag(true)
                .setClassMenuEnabled(true);

        InputUtils.putInput(intent, params);
        activity.startActivity(intent);
    }

    public static void launchBasic(BaseActivity baseActivity, eWorkcellType workcellType,
                                   String title, String workcellId, String description,
                                   String statusDate, String userName) {
        // Passes empty mediaId, date, start date and end date, and turns statistics off.
        // launchDetailed turns the empty date into "-", and the empty start and end dates make a
        // preview detail dialog show "-" as its range.
        launchDetailed(baseActivity, workcellType, title, workcellId, "", description,
                statusDate, "", "", "", userName, false);
    }

    public static void launchDetailed(BaseActivity baseActivity, eWorkcellType workcellType,
                                      String title, String workcellId, String mediaId,
                                      String description, String statusDate, String date, String startDate,
                                      String endDate, String userName, boolean showStatistics) {
        Intent intent = new Intent(baseActivity, TaskDetailActivity_V.class);

        // An empty status date falls back to today.
        if (TextUtils.isEmpty(statusDate)) {
            statusDate = DateUtils.Companion.today();
        }
        if (TextUtils.isEmpty(date)) {
            // A dash keeps the date non-null, so setupTopLayout still fills the time view and adds
            // the detail link. Because preview is set below, the dash is shown as is instead of
            // going through formatDate.
            date = "-";
        }

        // Preview mode hides the header buttons and makes showDetail build its dialog from these
        // params without a network call.
        TaskDetailActivity_H.TaskDetailParams params = new TaskDetailActivity_H.TaskDetailParams(
                workcellType, title, workcellId, statusDate, date, userName
        ).setStartDate(startDate).setEndDate(endDate).setPreview(true).setStatusFlag(showStatistics)
                .setMediaId(mediaId).setDescription(description);

        InputUtils.putInput(intent, params);
        baseActivity.startActivity(intent);
    }

    public static void launchShareWithFlag(BaseActivity baseActivity, SShare share, boolean showFlag) {
        Intent intent = new Intent(baseActivity, TaskDetailActivity_V.class);
        // Uses the same ongoing check as launchFromShare, but it also copies mediaId and
        // description and lets the caller choose the statistics flag.
        String statusDate = String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)
                ? null : share.startDate;
        TaskDetailActivity_H.TaskDetailParams params = new TaskDetailActivity_H.TaskDetailParams(
                share.workcellType, share.title, share.shareId, statusDate, share.date,
                UserNameFormatter.format(share.user)
        ).setStartDate(share.startDate).setEndDate(share.endDate).setMediaId(share.mediaId)
                .setDescription(share.description)
                .setPreview(true).setStatusFlag(showFlag);

        InputUtils.putInput(intent, params);
        baseActivity.startActivity(intent);
    }

    public static void launchForAssignment(BaseActivity baseActivity,
                                           SShareAssignment assignment, boolean showFlag) {
        Intent intent = new Intent(baseActivity, TaskDetailActivity_V.class);
        // Unlike the share launchers, an ongoing assignment gets today's date instead of null.
        // Other assignments use their start date.
        String statusDate = String.valueOf(eWorkcellStatus.ongoing).equals(assignment.workcellStatus)
                ? DateUtils.Companion.today() : assignment.startDate;
        TaskDetailActivity_H.TaskDetailParams params = new TaskDetailActivity_H.TaskDetailParams(
                assignment.workcellType, assignment.title, assignment.id, statusDate,
                assignment.date, UserNameFormatter.format(assignment.user)
        ).setPreview(true).setStatusFlag(showFlag).setStartDate(assignment.startDate)
                .setEndDate(assignment.endDate)
                .setMediaId(assignment.mediaId).setDescription(assignment.desc);

        InputUtils.putInput(intent, params);
        baseActivity.startActivity(intent);
    }

    // ========================================
    // 生命周期方法
    // ========================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 验证参数
        detailParams = InputUtils.readExtra(getIntent(), TaskDetailActivity_H.TaskDetailParams.class);
        // Without params nothing can be shown, so the activity closes. The return matters: every
        // later step dereferences detailParams.
        if (detailParams == null) {
            finish();
            return;
        }

        // 初始化标题栏
        initHeader();

        // 根据任务类型初始化不同内容
        if (detailParams.workcellType == eWorkcellType.plan) {
            // Only plan and serial set up content. Any other type gets the header and nothing
            // else.
            setupPlanMode();
        } else if (detailParams.workcellType == eWorkcellType.serial) {
            setupSerialMode();
        }
    }

    // ========================================
    // 标题栏相关方法
    // ========================================

    private void initHeader() {
        // The header title string depends only on the preview flag.
        String title = solid.ren.skinlibrary.b.h.c(
                detailParams.preview ? R.string.title_ylrw : R.string.title_zyxq);
        TitleHeader headerBuilder = new TitleHeader(title, true);
        setHeader(headerBuilder);
        headerBuilder.setDividerVisible(true);

        // Preview screens get no right-hand button at all.
        if (!detailParams.preview) {
            // The more-menu needs both the launcher flag and class permission. Otherwise a
            // statistics icon opens the same dialog directly.
            if (detailParams.classMenuEnabled && ModulePermissions.getInstance().hasClassPermission()) {
                View moreIcon = headerBuilder.addRightButton(R.drawable.icon_more_vertical_portrait,
                        getResources().getDimensionPixelOffset(R.dimen.constructure_margin_right_port));
                moreIcon.setOnClickListener(v -> onMoreMenuClick(moreIcon, v));
            } else {
                View statsIcon = headerBuilder.addRightButton(R.drawable.icon_data_statistics_portrait,
                        getResources().getDimensionPixelOffset(R.dimen.constructure_margin_right_port));
                statsIcon.setOnClickListener(v -> onStatisticsIconClick(v));
            }
        }
    }

    private void onMoreMenuClick(View anchorView, View view) {
        showMoreMenu(anchorView);
    }

    private void onStatisticsIconClick(View view) {
        showStatisticsDialog();
    }

    private void showMoreMenu(View anchorView) {
        // Builds a two-item popup anchored under the more icon: task data opens the statistics
        // dialog, and class status opens ClassmatesCompletionActivity_V for this task.
        PopupMenuHelper.Builder builder = new PopupMenuHelper.Builder();
        builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.title_task_data), true,
                v -> onStatisticsMenuClick(v));
        builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_all_situation_in_class), true,
                v -> onClassStatusClick(v))
                .setOffset(AppGlobals.screen.metrics.dp(5))
                .setWidth(220)
                .setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .attach(getBaseActivity(), anchorView)
                .setDirection(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onStatisticsMenuClick(View view) {
        showStatisticsDialog();
    }

    private void onClassStatusClick(View view) {
        // Passes only the task id and type; the date and the selected status are not forwarded.
        ClassmatesCompletionActivity_V.start(getBaseActivity(), detailParams.workcellId, detailParams.workcellType);
    }

    // ========================================
    // 计划模式 (plan) 相关方法
    // ========================================

    private void setupPlanMode() {
        setupTopLayout();

        // The portrait option follows the current orientation here, while serial mode always
        // passes false.
        HomeworkStatusPresenter presenter = new HomeworkStatusPresenter(
                getBaseActivity(),
                detailParams.workcellId,
                detailParams.mediaId,
                new WorkcellStatusLoader(detailParams.workcellId),
                AppGlobals.session.user,
                new HomeworkStatusOptions.Builder()
                        .showCompletion()
                        .setPortrait(!isLandscape())
                        .setPreview(detailParams.preview)
                        .setStatusFlag(detailParams.statusFlag)
        );

        // Every item the presenter reports replaces the previous selection, including a null item.
        presenter.setOnStatusSelectedListener(item -> selectStatus(item));

        FrameLayout container = getContentLayout();
        container.setBackgroundColor(solid.ren.skinlibrary.b.h.a(R.color.ls_new_color_bg));
        // The presenter is attached to the content container before it loads. Serial mode uses the
        // opposite order.
        presenter.attachTo(container);
        presenter.loadData();
    }

    private void selectStatus(StudentStatusItem item) {
        this.selectedStatus = item;
        hasSelectedStatus = true;
    }

    private void showStatisticsDialog() {
        // Taps do nothing until a presenter has reported at least one item.
        if (!hasSelectedStatus) {
            return;
        }
        if (selectedStatus == null) {
            ToastUtil.show(getBaseActivity(),
                    solid.ren.skinlibrary.b.h.c(R.string.message_please_choose_date_has_content));
            return;
        }

        // Looks for a dialog already registered under the class-name tag so that repeated taps do
        // not stack dialogs. A dialog found this way keeps the item it was created with, not the
        // current selectedStatus.
        DataStatisticsTaskDetailStudentDialogFragment fragment =
                (DataStatisticsTaskDetailStudentDialogFragment) getBaseActivity().getSupportFragmentManager()
                        .findFragmentByTag(DataStatisticsTaskDetailStudentDialogFragment.class.getName());

        if (fragment == null) {
            fragment = new DataStatisticsTaskDetailStudentDialogFragment(selectedStatus, null);
        }

        // Guards against showing a fragment that is already added to the manager.
        if (!fragment.isAdded()) {
            fragment.show(getBaseActivity().getSupportFragmentManager(),
                    DataStatisticsTaskDetailStudentDialogFragment.class.getName());
        }
    }

    private void setupTopLayout() {
        // Plan and serial use different layouts. The ids looked up below are searched in whichever
        // layout was set here.
        if (detailParams.workcellType == eWorkcellType.plan) {
            setTopLayout(R.layout.include_task_detail_top_layout_port);
        } else {
            setTopLayout(R.layout.check_homework_top_view_serial_port);
        }

        if (detailParams != null && detailParams.title != null) {
            TextView nameSingleLineTv = findView(R.id.name_single_line_tv);
            nameSingleLineTv.setVisibility(View.VISIBLE);
            nameSingleLineTv.setText(detailParams.title);
        }

        if (detailParams != null && detailParams.date != null) {
            TextView timeTextView = findViewById(R.id.time_tv);
            // A preview date is shown raw (possibly "-"); otherwise it goes through DateUtils
            // formatDate.
            if (detailParams.preview) {
                timeTextView.setText(detailParams.date);
            } else {
                timeTextView.setText(DateUtils.Companion.formatDate(detailParams.date));
            }
        }

        if (detailParams != null && detailParams.userName != null) {
            TextView userTextView = findViewById(R.id.user_tv);
            userTextView.setText(detailParams.userName);
        }

        // The detail link appears only when both the date and the title are present. nameTextView
        // is assigned nowhere else.
        if (detailParams != null && detailParams.date != null && detailParams.title != null) {
            nameTextView = findViewById(R.id.name_tv);
            nameTextView.setText(solid.ren.skinlibrary.b.h.c(R.string.button_x_qing) + " >>");
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setOnClickListener(view -> onDetailClick(view));
        }
    }

    private void onDetailClick(View view) {
        showDetail();
    }

    private void showDetail() {
        if (detailParams.preview) {
            // The description and range come from the params, with no request. An empty
            // description shows "无". Every hyphen in both dates becomes a slash and the two are
            // joined by " - ". If either date is empty, the range is a single "-".
            String description = TextUtils.isEmpty(detailParams.description) ? "无" : detailParams.description;
            String dateRange = (!TextUtils.isEmpty(detailParams.startDate) && !TextUtils.isEmpty(detailParams.endDate))
                    ? detailParams.startDate.replace("-", "/") + " - " + detailParams.endDate.replace("-", "/")
                    : "-";
            showDetailDialog(detailParams.title, dateRange, description);
        } else {
            WorkcellApi.GroupWorkcellApi.getWorkcellDetail(detailParams.workcellId,
                    (response, ex) -> onDetailResponse(response, ex));
        }
    }

    private void onDetailResponse(AssignedWorkcellDetailResponse response, Exception ex) {
        // The dialog opens only when ResponseChecker2.check returns true and the response carries
        // a detail. The string argument is handed to the checker.
        if (ResponseChecker2.check(getBaseActivity(), response, ex,
                solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu)) && response.workcellDetail != null) {
            SWorkcellDetail detail = response.workcellDetail;
            // Uses the same hyphen-to-slash range format as the preview branch, but without the
            // empty-date fallback.
            String dateRange = detail.startDate.replace("-", "/") + " - "
                    + detail.endDate.replace("-", "/");
            String description = detail.description.isEmpty() ? "无" : detail.description;
            showDetailDialog(detail.title, dateRange, description);
        }
    }

    private void showDetailDialog(String title, String dateRange, String description) {
        CommonHintDialog dialog = new CommonHintDialog(
                getBaseActivity(), R.layout.dialog_layout_homework_detail_port);
        dialog.setHeaderText(solid.ren.skinlibrary.b.h.c(R.string.description_x_qing));
        dialog.setNameText(title);
        dialog.setDateText(dateRange);
        dialog.setMessageText(description);
        // Limits the description to three lines in the dialog.
        dialog.setMessageLines(3);
        dialog.setConfirmButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding_confirm),
                view -> onDetailDialogConfirm(dialog, view));
        dialog.show();
    }

    private static void onDetailDialogConfirm(CommonHintDialog dialog, View view) {
        dialog.dismiss();
    }

    // ========================================
    // 系列模式 (serial) 相关方法
    // ========================================

    private void setupSerialMode() {
        setupTopLayout();

        // The same back-today view gets its text here and, below, the click that resets the
        // calendar.
        TextView backTodayTextView = findViewById(R.id.homeworklist_backtoday);
        backTodayTextView.setText(R.string.button_j_ri);

        LSCalendarView calendarView = findView(R.id.homeworklist_calendar_view);
        View lastWeekBtn = findView(R.id.homeworklist_lastweek_btn);
        View nextWeekBtn = findView(R.id.homeworklist_next_week_btn);
        View backTodayBtn = findView(R.id.homeworklist_backtoday);

        // This setup forces landscape-style options, marks the task as serial, and passes the
        // initial date and start date so the presenter agrees with the calendar view.
        HomeworkCalendarPresenter calendarPresenter = new HomeworkCalendarPresenter(
                getBaseActivity(),
                detailParams.workcellId,
                detailParams.mediaId,
                new WorkcellStatusLoader(detailParams.workcellId),
                AppGlobals.session.user,
                new HomeworkCalendarOptions.Builder()
                        .showCompletion()
                        .showCalendar()
                        .setInitialDate(detailParams.initialDate)
                        .setPortrait(false)
                        .setSerial(true)
                        .setPreview(detailParams.preview)
                        .setStatusFlag(detailParams.statusFlag)
                        .setStartDate(detailParams.startDate)
        );

        calendarPresenter.setOnStatusSelectedListener(item -> selectStatusFromCalendar(item));
        // Loading starts before the presenter is attached to the container, the reverse of plan
        // mode.
        calendarPresenter.loadData();

        FrameLayout container = getContentLayout();
        calendarPresenter.attachTo(container);

        calendarView.setInitialDate(detailParams.initialDate);
        calendarView.setAdapter(new LSCalendarView.WeekAdapter(getBaseActivity()));
        // Tapping a calendar day passes its date to the presenter; the position is ignored.
        calendarView.setOnClickItemListener((date, position) ->
                onCalendarItemClick(calendarPresenter, date, position));

        // The week navigation handlers call only the calendar view. The presenter changes date
        // only when a day is tapped.
        lastWeekBtn.setOnClickListener(view -> onLastWeekClick(calendarView, view));
        nextWeekBtn.setOnClickListener(view -> onNextWeekClick(calendarView, view));
        backTodayBtn.setOnClickListener(view -> onBackToTodayClick(calendarView, view));
    }

    /**
     * Behaves the same as selectStatus in plan mode, so showStatisticsDialog works the same in
     * both modes.
     */
    private void selectStatusFromCalendar(StudentStatusItem item) {
        this.selectedStatus = item;
        hasSelectedStatus = true;
    }

    private static void onCalendarItemClick(HomeworkCalendarPresenter presenter,
                                            String date, int position) {
        presenter.selectDate(date);
    }

    private static void onLastWeekClick(LSCalendarView calendarView, View view) {
        calendarView.showPreviousWeek();
    }

    private static void onNextWeekClick(LSCalendarView calendarView, View view) {
        calendarView.showNextWeek();
    }

    private static void onBackToTodayClick(LSCalendarView calendarView, View view) {
        calendarView.backToToday();
    }

    // ========================================
    // 嵌套接口
    // ========================================

    public interface DataRequestListener {
        void onDataRequested(StudentStatusItem item);
    }
}
