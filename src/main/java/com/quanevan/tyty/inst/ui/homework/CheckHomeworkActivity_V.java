/*
 * Shows the portrait check-homework screen for one assigned workcell: a header with a statistics
 * button, a top area built per workcell type, a student list fragment in the content area, and a
 * bottom bar with export and check buttons. The DataItem arrives as an intent extra and every step
 * reads it; when it is missing, only the header is built. The list fragment reports whether an
 * export exists and whether there is content, which drives the export button and unlocks the
 * statistics button. For serial workcells the calendar feeds the chosen date into the list, and
 * export, check and statistics read it back from there.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ShapeDrawableUtils;
import com.quanevan.tyty.common.tools.TimeFormatUtils;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.books.WorkcellBooksLauncher;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivityPort;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity;
import com.quanevan.tyty.qpinst.ui.group.homework.HomeworkStudentListFragment;

import solid.ren.skinlibrary.b.h;

/**
 * 机构端检查作业界面--竖屏
 * <p>作业检查界面分为三个部分，分别是top区，内容区，以及bottom区。</p>
 * <ul>
 * <li>top区会根据作业的类型进行个性化适配；</li>
 * <li>内容区是交由由HomeworkStudentListFragment负责处理与显示；</li>
 * <li>bottom区根据当前用户的权限决定是否显示；</li>
 * </ul>
 */

public class CheckHomeworkActivity_V extends ViewBaseActivityPort {

    /**
     * Intent extra key under which launch stores the DataItem and onCreate reads it back.
     */
    public static String EXTRA_DATA = "data";

    /**
     * Set once in onCreate; onStatisticsClick writes its requestDate before handing it to the
     * statistics screen.
     */
    private DataItem dataItem;
    /**
     * The student list. For serial workcells it also holds the calendar date that export and
     * check read back. It stays null when no DataItem arrived.
     */
    private HomeworkStudentListFragment studentList;

    /**
     * Stays false until the student list first reports through updateExportButton;
     * onStatisticsClick does nothing before that.
     */
    private boolean hasUpdate;

    private TextView nameText;
    /**
     * Only assigned when the bottom bar is shown, so it stays null for users without export
     * rights.
     */
    private ColorFiltButton exportButton;

    /**
     * 进入检查作业列表界面
     *
     * @param activity 当前所在Activity
     * @param item     传递来的数据
     */
    public static void launch(BaseActivity activity, DataItem item) {
        Intent intent = new Intent(activity, CheckHomeworkActivity_V.class);
        // The DataItem travels as a Serializable extra and is read back with getSerializable.
        intent.putExtra(EXTRA_DATA, item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras or a missing key both leave dataItem null, and the screen then shows only
        // its header.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataItem = (DataItem) bundle.getSerializable(EXTRA_DATA);
        }
        // The header is built even without a DataItem, so its right button always exists and
        // onStatisticsClick must guard against null.
        initHeader();
        if (dataItem != null) {

            FrameLayout listViewFrameLayout = getContentLayout();

            studentList = new HomeworkStudentListFragment(getBaseActivity(),
                    dataItem, h.c(R.string.description_wcqk))
                    .setCheckInStudentMode(true);

            // Each report from the list updates the export button and sets hasUpdate, which the
            // statistics button waits for.
            studentList.setUpdateListener((hasCreated, hasContent) -> {
                updateExportButton(hasCreated,hasContent);
            });

            listViewFrameLayout.setBackgroundColor(h.a(R.color.ls_new_color_bg));
            // studentList is assigned before setupTopView wires the calendar, whose date taps call
            // into it.
            studentList.attachTo(listViewFrameLayout);

            // The top and bottom areas are only built when a DataItem exists, since both read its
            // fields.
            setupTopView(dataItem.workcellType);
            setupBottomBar();
        }
    }

    //初始化Header区
    private void initHeader() {
        TitleHeader header = new TitleHeader(
                h.c(R.string.button_jczy), true);
        setHeader(header);
        header.addRightButton(R.drawable.icon_data_statistics_portrait, 32).setOnClickListener(this::onStatisticsClick);
    }

    private void onStatisticsClick(View view) {
        // A click is ignored unless there is a DataItem, a list, and at least one report from that
        // list.
        if(dataItem!=null && hasUpdate && studentList!=null){

            // An empty list stops here with a toast asking for a date that has content.
            if(!studentList.hasData()){
                ToastUtil.show(getBaseActivity(),h.c(R.string.message_please_choose_date_has_content));
                return ;
            }

            // Serial workcells use the date chosen in the calendar; all other types use today's
            // date as yyyy-MM-dd.
            if(dataItem.workcellType == eWorkcellType.serial && studentList!=null){
                dataItem.requestDate = studentList.getRequestDate();
            }else{
                dataItem.requestDate = TimeFormatUtils.formatNow("yyyy-MM-dd");
            }

            // The chosen date must lie from startDate to endDate, both ends included: a date one
            // day before startDate or one day after endDate fails one of the two isBefore tests
            // and gets the same toast.
            if(dataItem.workcellType == eWorkcellType.serial && (DateUtils.Companion.isBefore(dataItem.requestDate, dataItem.startDate) || DateUtils.Companion.isBefore(dataItem.endDate, dataItem.requestDate))) {
                ToastUtil.show(getBaseActivity(),h.c(R.string.message_please_choose_date_has_content));
                return ;
            }


            // dataItem now carries the requestDate set above.
            DataStatisticsActivity_V.launch(getBaseActivity(), dataItem);
        }
    }

    /**
     * Fills the top area: plan workcells get the task-detail layout, every other type the serial
     * layout plus the calendar. Both layouts must hold name_single_line_tv, time_tv, user_tv and
     * name_tv, as those views are used without null checks.
     */
    private void setupTopView(eWorkcellType workcellType) {

        if(workcellType == eWorkcellType.plan){
            setTopLayout(R.layout.include_task_detail_top_layout_port);
        }else{
            setTopLayout(R.layout.check_homework_top_view_serial_port);
        }

        //设置titleTw
        if(dataItem!=null){
            TextView titleTw = findViewById(R.id.name_single_line_tv);
            titleTw.setText(dataItem.title);
            titleTw.setVisibility(View.VISIBLE);
        }

        //time
        if(dataItem!=null){
            ((TextView)findViewById(R.id.time_tv)).setText(DateUtils.Companion.formatDate(dataItem.date));
        }

        //user
        if(dataItem!=null){
            ((TextView)findViewById(R.id.user_tv)).setText(dataItem.teacherUserName);
        }

        // Plan workcells get no calendar; the calendar views are only looked up for other types.
        if(dataItem.workcellType != eWorkcellType.plan) {
            setupCalendar();
        }

        // This runs after setupCalendar, so the detail-dialog listener set here is the one name_tv
        // keeps for every type.
        nameText = findViewById(R.id.name_tv);
        nameText.setText(h.c(R.string.button_x_qing)+" >>");
        nameText.setVisibility(View.VISIBLE);
        nameText.setOnClickListener(this::onDetailClick);

    }

    private void onDetailClick(View view) {
        requestWorkcellDetail();
    }

    /**
     * 请求详情
     */
    private void requestWorkcellDetail() {
        // Asynchronous call; the reply and any error both go to showDetailDialog.
        WorkcellApi.GroupWorkcellApi.getWorkcellDetail(dataItem.id, (AssignedWorkcellDetailResponse response, Exception e) -> {
            showDetailDialog(response, e);
        });
    }

    /**
     * 显示作业详情
     *
     * @param response 总接口！取出详情使用。
     */
    private void showDetailDialog(AssignedWorkcellDetailResponse response, Exception e){
        // No dialog is shown when the check fails or the reply carries no detail.
        if (ResponseChecker2.check(getBaseActivity(), response, e, h.c(R.string.tst_q_qiu)))
        {
            if (response.workcellDetail != null){
                SWorkcellDetail wcDetail = response.workcellDetail;
                CommonHintDialog dialog = new CommonHintDialog(getBaseActivity(), R.layout.dialog_layout_homework_detail_port);
                dialog.setHeaderText(h.c(R.string.description_x_qing));
                dialog.setTitleText(wcDetail.title);
                // Both dates are shown with dashes turned into slashes, joined by " - ".
                dialog.setDateText(wcDetail.startDate.replace("-", "/") + " - " + wcDetail.endDate.replace("-", "/"));
                // An empty description shows a fixed placeholder text instead.
                dialog.setMessageText((wcDetail.description.isEmpty() ? "无" : wcDetail.description));
                dialog.setMessageGravity(Gravity.LEFT);
                dialog.setConfirmButton(h.c(R.string.button_q_ding_confirm), view -> dismissDialog(dialog, view));
                dialog.show();
            }
        }
    }

    private static void dismissDialog(CommonHintDialog dialog, View view) {
        dialog.dismiss();
    }

    private void setupCalendar() {
        nameText = findViewById(R.id.name_tv);
        nameText.setText(h.c(R.string.button_x_qing)+" >>");
        nameText.setVisibility(View.VISIBLE);
        nameText.setOnClickListener(this::onNameClick);

        LSCalendarView homeworklist_calendar_view = findView(R.id.homeworklist_calendar_view);
        // The calendar opens on dataItem.dateAtInit when it is non-empty, else on today.
        if (!TextUtils.isEmpty(dataItem.dateAtInit)) {
            homeworklist_calendar_view.setInitialDate(dataItem.dateAtInit);
        } else {
            homeworklist_calendar_view.setInitialDate(DateUtils.Companion.today());
        }
        homeworklist_calendar_view.setAdapter(new LSCalendarView.DateAdapter(getBaseActivity()));
        // A tapped date goes to the list, which keeps it for export, check and statistics.
        homeworklist_calendar_view.setOnClickItemListener(this::onDateSelected);

        TextView backtoday_tv = findViewById(R.id.homeworklist_backtoday);
        backtoday_tv.setText(R.string.button_j_ri);
        View lastview_btn = findView(R.id.homeworklist_lastweek_btn);
        View nextview_btn = findView(R.id.homeworklist_next_week_btn);
        // These three buttons only move the calendar back a week, forward a week or to today; they
        // do not set the list's date themselves.
        lastview_btn.setOnClickListener(view -> showLastWeek(homeworklist_calendar_view, view));
        nextview_btn.setOnClickListener(view -> showNextWeek(homeworklist_calendar_view, view));
        backtoday_tv.setOnClickListener(view -> showToday(homeworklist_calendar_view, view));
    }

    private void onNameClick(View view) {
        WorkcellBooksLauncher.open(getBaseActivity(),dataItem.id,true);
    }

    private void onDateSelected(String date, int idx) {
        studentList.setRequestDate(date);
    }

    private static void showLastWeek(LSCalendarView calendarView, View view) {
        calendarView.showPreviousWeek();
    }

    private static void showNextWeek(LSCalendarView calendarView, View view) {
        calendarView.showNextWeek();
    }

    private static void showToday(LSCalendarView calendarView, View view) {
        calendarView.backToToday();
    }

    private void setupBottomBar() {

        View bottomView = setBottomLayout(R.layout.include_check_homework_bottom_layout);

        // Export and check are offered on a privileged device or to the teacher who assigned the
        // workcell; everyone else gets no bottom bar.
        if (DeviceFlags.isPrivileged() || AppGlobals.session.isCurrentUser(dataItem.teacherUserID)) {
            exportButton = findViewById(R.id.btn_yjdc);
            exportButton.setVisibility(View.VISIBLE);
            // The export button runs exportHomework, which calls exportWorkcell.
            exportButton.setOnClickListener(this::onExportClick);

            ColorFiltButton btn_check = findViewById(R.id.btn_yjjc);
            btn_check.setVisibility(View.VISIBLE);
            btn_check.setOnClickListener(this::onCheckClick);
        } else {
            // exportButton stays null on this path, which updateExportButton checks for.
            bottomView.setVisibility(View.GONE);
        }

    }

    private void onExportClick(View view) {
        exportHomework();
    }

    private void onCheckClick(View view) {
        checkHomework();
    }

    /**
     * Two-flag callback: hasCreated means an export already exists and hasContent that there is
     * something to export, as updateExportButton reads them.
     */
    public interface UpdateListener{
        void onUpdate(boolean hasCreated,boolean hasContent);
    }

    //根据是否已导出以及是否有内容更新导出按钮
    private void updateExportButton(boolean hasCreated,boolean hasContent){
        // Set before the null check, so users without an export button can still open statistics.
        hasUpdate = true;
        if(exportButton == null){
            return ;
        }

        // Three states: no content gives the default label in the assist colour, disabled; content
        // already exported gives the exported label in the assist colour, disabled; content not
        // yet exported gives the default label in theme blue, enabled.
        if(!hasContent){
            //没有内容,不允许导出
            exportButton.setText(h.c(R.string.button_yjdc));
            exportButton.setBackground(ShapeDrawableUtils.createBorderDrawable(10, h.a(R.color.ls_new_color_assist)));
            exportButton.setTextColor(h.a(R.color.ls_new_color_assist));
            exportButton.setEnabled(false);
            return ;
        }else {
            if(hasCreated){
                exportButton.setText(h.c(R.string.button_jrydc));
                exportButton.setBackground(ShapeDrawableUtils.createBorderDrawable(10, h.a(R.color.ls_new_color_assist)));
                exportButton.setTextColor(h.a(R.color.ls_new_color_assist));
                exportButton.setEnabled(false);
                return ;
            }else {
                exportButton.setText(h.c(R.string.button_yjdc));
                exportButton.setBackground(ShapeDrawableUtils.createBorderDrawable(10, h.a(R.color.ls_color_theme_blue)));
                exportButton.setTextColor(h.a(R.color.ls_color_theme_blue));
                exportButton.setEnabled(true);
                return ;
            }
        }
    }


    private void checkHomework() {
        // Every early return below hides the loader again; otherwise onCheckResponse does.
        showLoading();

        // A workcell whose endDate gives daysFromToday of -7 or less cannot be checked: -7 stops
        // here, -6 goes on.
        if (DateUtils.Companion.daysFromToday(dataItem.endDate) <= -7) {
            showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            hideLoading();
            return;
        }

        // Non-serial workcells are measured from today, serial ones from the list's calendar date,
        // with the same -7 limit.
        String requestDate = DateUtils.Companion.today();
        if(dataItem.workcellType == eWorkcellType.serial){
            requestDate = studentList.getRequestDate();
        }

        if (DateUtils.Companion.daysFromToday(requestDate) <= -7) {
            showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            hideLoading();
            return;
        }

        // The server gets the calendar date for serial workcells and null for the rest.
        String date = dataItem.workcellType == eWorkcellType.serial?studentList.getRequestDate():null;

        WorkcellApi.GroupWorkcellApi.checkWorkcell(dataItem.id, date, this::onCheckResponse);
    }

    private void onCheckResponse(CheckWorkcellResponse response, Exception e) {
        hideLoading();
        // The screen was left before the reply came.
        if (studentList == null) {
            return;
        }
        if (ResponseChecker2.check(baseActivity, response, e, "", false, false)) {
            // A recordCount of zero or less means nothing new was found, so the list is just
            // reloaded.
            if (Integer.parseInt(response.recordCount) <= 0) {
                studentList.refresh();
                showToast(h.c(R.string.message_new_job_has_been_check));
            } else {
                showToast(h.c(R.string.message_finish_check_homework_please_confirm_score));

                // Non-serial workcells pass an empty date here, not null as in checkHomework.
                String date = dataItem.workcellType == eWorkcellType.serial?studentList.getRequestDate():"";
                // When the follow-up screen returns, onCheckReturned reloads the list whatever the
                // result code.
                OnKeyCheckWorkcellListActivity.launch(baseActivity, dataItem.id, date, this::onCheckReturned);
            }
        } else {
            showToast(response != null ? response.message : h.c(R.string.response_network_error));
        }
    }

    /**
     * resultCode and data are ignored; only the reload matters.
     */
    private void onCheckReturned(int resultCode, Intent data) {
        studentList.refresh();
    }

    private void exportHomework() {
        // Export sends no date, even for serial workcells.
        WorkcellApi.GroupWorkcellApi.exportWorkcell(dataItem.id,null,this::onExportResponse);
    }

    private void onExportResponse(ServiceResult result, Exception e) {
        // Any returned server message is shown, whether or not the check below passes.
        if (result != null) {
            showToast(result.message);
        }
        // On success the button locks into the same exported state as updateExportButton's
        // hasCreated branch.
        if(ResponseChecker2.check(baseActivity, result, e, "", false, false)){
            exportButton.setText(h.c(R.string.button_jrydc));
            exportButton.setBackground(ShapeDrawableUtils.createBorderDrawable(10,h.a(R.color.ls_new_color_assist)));
            exportButton.setTextColor(h.a(R.color.ls_new_color_assist));
            exportButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing and nulling the list makes a late check reply return early in onCheckResponse.
        if (studentList != null) {
            studentList.release();
            studentList = null;
        }
        super.onDestroy();
    }


}
