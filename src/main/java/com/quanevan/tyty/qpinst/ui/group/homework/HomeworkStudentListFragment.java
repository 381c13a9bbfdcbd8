/*
 * Shows the students' assignments for one homework item as a pull-to-refresh list, ranked by score
 * ratio, and opens a per-student dialog on tap. initContentView builds the list and its
 * PullListHelper. That helper pages data through onRequesterData and draws rows through the
 * CellProvider methods. Each successful page also reports reminder and date state to the optional
 * update listener. When a student-mode dialog returns a result, the list reloads and remembers
 * that student, so bindView can push the fresh status into the still-open dialog. Callers must let
 * initContentView run before setRequestDate, refresh or hasData, which all use listAdapter.
 */
package com.quanevan.tyty.qpinst.ui.group.homework;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.CellProvider;
import com.quanevan.tyty.common.ui.base.PullListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.status.StudentStatusItem;
import com.quanevan.tyty.inst.ui.homework.CheckHomeworkActivity_V;
import com.quanevan.tyty.inst.ui.homework.CheckHomeworkInStudentDialogFragment;
import com.quanevan.tyty.inst.ui.homework.DataStatisticsTaskDetailStudentDialogFragment;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkStudentCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import solid.ren.skinlibrary.b.h;

public class HomeworkStudentListFragment extends BaseHomeworkFragment implements ShareListCallback<StudentStatusItem>, CellProvider<StudentStatusItem> {

    /**
     * Source item; id, type and initial date are copied out in the constructor, and the non-serial
     * branch later reads its endDate.
     */
    private DataItem item;
    private final String itemId;
    private final eWorkcellType workcellType;
    /**
     * Only the serial request uses this date; setRequestDate replaces it and reloads the list when
     * it changes.
     */
    private String requestDate;
    private PullToRefreshListView pullListView;
    private PullListHelper<StudentStatusItem, ListView> listAdapter;
    private CheckHomeworkActivity_V.UpdateListener updateListener;
    private String extraTag;
    /**
     * Set only by onDialogResult and never cleared here, so it stays until the next dialog result
     * replaces it.
     */
    private String selectedStudentId;// 返回后需要更新这个人的状态
    // 点击打开的弹窗,是学生还是老师模式
    private boolean checkInStudentMode;

    public HomeworkStudentListFragment(BaseActivity activity, DataItem item, String extraTag) {
        super(activity);
        this.item = item;
        this.itemId = item.id;
        this.workcellType = item.workcellType;
        this.requestDate = item.requestDate;
        this.extraTag = extraTag;
    }

    /**
     * Picks which dialog onItemClick opens: the check-in-student dialog when true, the statistics
     * dialog otherwise; returns this so it can be chained after construction.
     */
    public HomeworkStudentListFragment setCheckInStudentMode(boolean checkInStudentMode) {
        this.checkInStudentMode = checkInStudentMode;
        return this;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        pullListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        pullListView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(10), com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(120));
        // With clipping off, rows scroll through the padded area instead of being cut at it, and
        // the large bottom padding keeps the last row clear of anything overlaid there.
        pullListView.getRefreshableView().setClipToPadding(false);
        pullListView.getRefreshableView().setDivider(null);

        listAdapter = new PullListHelper<>(activity, this, this, pullListView, 20);
        listAdapter.initialize();
        listAdapter.setEmptyTip(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_content_teacher_share));
    }

    @Override
    public void onRequesterData(int skip, int count, final ArrayReceiver<StudentStatusItem> receiver) {
        if (workcellType == eWorkcellType.serial) {
            WorkcellApi.GroupWorkcellApi.getSerialAssignments(itemId, requestDate, skip, count, (assignmentsResponse, e) -> {
                if (ResponseChecker2.check(assignmentsResponse, e, h.c(R.string.description_hqsj))) {
                    // The reminder flag is true only for a non-empty date that has not passed yet;
                    // a null or empty date means no reminder.
                    boolean hasUrgeMsg = assignmentsResponse.urgeWorkcellDate != null && !TextUtils.isEmpty(assignmentsResponse.urgeWorkcellDate) && !DateUtils.Companion.isPast(assignmentsResponse.urgeWorkcellDate);
                    if (updateListener != null) {
                        // For serial items the second flag is whether requestDate is today (zero
                        // days away).
                        updateListener.onUpdate(hasUrgeMsg, DateUtils.Companion.daysFromToday(requestDate) == 0);
                    }
                    ArrayList<StudentStatusItem> list = new ArrayList<>();

                    if (assignmentsResponse.assignments != null) {
                        for (int i = 0; i < assignmentsResponse.assignments.size(); ++i) {
                            StudentStatusItem item = new StudentStatusItem(assignmentsResponse.assignments.get(i));
                            // Order numbers come from a field that is never reset here, so they
                            // keep counting across pages and reloads and record arrival order
                            // before sorting.
                            item.order = ++orderCounter;
                            list.add(item);
                        }
                        // 按 成绩/总分 从高到低排序
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                StudentStatusItem d1 = (StudentStatusItem) lhs;
                                StudentStatusItem d2 = (StudentStatusItem) rhs;
                                // The ratio is scaled by 1000 in integer math: 45 of 50 gives 900
                                // and 30 of 40 gives 750, so the first ranks higher; a zero total
                                // yields 0 and sinks to the bottom.
                                int n1 = d1.totalScore != 0 ? d1.score * 1000 / d1.totalScore : 0;
                                int n2 = d2.totalScore != 0 ? d2.score * 1000 / d2.totalScore : 0;
                                return n2 - n1;
                            }
                        });
                    }

                    receiver.receiveArray(list, null);
                    onDataLoaded();
                } else {
                    receiver.receiveArray(null, new ResponseError(assignmentsResponse, e));
                }
            });
        } else {
            WorkcellApi.GroupWorkcellApi.getAssignments(itemId, skip, count, (assignmentsResponse, e) -> {
                // Same request without a date, checked with two extra arguments that the serial
                // branch leaves out.
                if (ResponseChecker2.check(assignmentsResponse, e, h.c(R.string.description_hqsj), false, true)) {
                    if (updateListener != null) {
                        boolean hasUrgeMsg = assignmentsResponse.urgeWorkcellDate != null && !TextUtils.isEmpty(assignmentsResponse.urgeWorkcellDate) && !DateUtils.Companion.isPast(assignmentsResponse.urgeWorkcellDate);
                        // This item is the fragment's field, since the loop's local of the same
                        // name is not yet in scope; the flag is true while the homework's end date
                        // has not passed.
                        updateListener.onUpdate(hasUrgeMsg, !DateUtils.Companion.isPast(item.endDate));
                    }
                    ArrayList<StudentStatusItem> list = new ArrayList<>();
                    if (assignmentsResponse.assignments != null) {
                        for (int i = 0; i < assignmentsResponse.assignments.size(); ++i) {
                            StudentStatusItem item = new StudentStatusItem(assignmentsResponse.assignments.get(i));
                            item.order = ++orderCounter;
                            list.add(item);
                        }
                        // 按 成绩/总分 从高到低排序
                        Collections.sort(list, (d1, d2) -> {
                            int n1 = d1.totalScore != 0 ? d1.score * 1000 / d1.totalScore : 0;
                            int n2 = d2.totalScore != 0 ? d2.score * 1000 / d2.totalScore : 0;
                            return n2 - n1;
                        });
                    }
                    receiver.receiveArray(list, null);
                    onDataLoaded();
                } else {
                    receiver.receiveArray(null, new ResponseError(assignmentsResponse, e));
                }
            });
        }
    }

    @Override
    public Class<?> getCellClass() {
        return HomeworkStudentCell.class;
    }

    @Override
    public View createView(ViewGroup parent) {
        return HomeworkStudentCell.creator().create(LayoutInflater.from(activity()), parent);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    private int orderCounter = 0;

    @Override
    public void bindView(int position, View view, final StudentStatusItem data) {
        // Relies on the cell's view tag holding its HomeworkStudentCell, so the view must come
        // from createView.
        HomeworkStudentCell holder = (HomeworkStudentCell) view.getTag();
        holder.bind(position, data, false);
        // The listener captures this row's data, so each rebind replaces the click target with the
        // current item.
        holder.itemLayout.setOnClickListener(v -> onItemClick(data, v));

        // 如果是对选中学生进行重新操作, 则刷新dialog状态
        if (!TextUtils.isEmpty(selectedStudentId) && TextUtils.equals(selectedStudentId, data.userId)) {
            CheckHomeworkInStudentDialogFragment inStudentDialogFragment = (CheckHomeworkInStudentDialogFragment) activity().getSupportFragmentManager().findFragmentByTag(CheckHomeworkInStudentDialogFragment.class.getName());
            if (inStudentDialogFragment != null && inStudentDialogFragment.isAdded() && inStudentDialogFragment.isVisible()) {
                inStudentDialogFragment.setStatus(data);
            }
        }
    }

    private void onItemClick(StudentStatusItem data, View v) {
        if (checkInStudentMode) {// 学生模式
            // Dialogs are looked up by class-name tag first and shown only when not already added,
            // so repeated taps do not stack copies; a dialog that is found is reused as is,
            // without this row's data.
            CheckHomeworkInStudentDialogFragment inStudentDialogFragment = (CheckHomeworkInStudentDialogFragment) activity().getSupportFragmentManager().findFragmentByTag(CheckHomeworkInStudentDialogFragment.class.getName());
            if (inStudentDialogFragment == null) {
                inStudentDialogFragment = new CheckHomeworkInStudentDialogFragment(activity(), data, extraTag, (resultCode, intent) -> onDialogResult(data, resultCode, intent));
            }
            if (!inStudentDialogFragment.isAdded()) {
                inStudentDialogFragment.show(activity().getSupportFragmentManager(), CheckHomeworkInStudentDialogFragment.class.getName());
            }
        } else {// 老师模式
            DataStatisticsTaskDetailStudentDialogFragment studentDialogFragment = (DataStatisticsTaskDetailStudentDialogFragment) activity().getSupportFragmentManager().findFragmentByTag(DataStatisticsTaskDetailStudentDialogFragment.class.getName());
            if (studentDialogFragment == null) {
                // The statistics dialog gets no result callback, so closing it never triggers a
                // reload.
                studentDialogFragment = new DataStatisticsTaskDetailStudentDialogFragment(data, extraTag);
            }
            if (!studentDialogFragment.isAdded()) {
                studentDialogFragment.show(activity().getSupportFragmentManager(), DataStatisticsTaskDetailStudentDialogFragment.class.getName());
            }
        }
    }

    private void onDialogResult(StudentStatusItem data, int resultCode, Intent intent) {
        // Reloads the list and stores the student, so the rebinding in bindView can update the
        // open dialog.
        refresh();
        selectedStudentId = data.userId;
    }

    public void setRequestDate(String requestDate) {
        // TextUtils.equals treats two nulls as equal, so setting the same date, null included,
        // does not reload.
        boolean changed = !TextUtils.equals(this.requestDate, requestDate);
        this.requestDate = requestDate;
        if (changed) {
            listAdapter.reload();
        }
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setUpdateListener(CheckHomeworkActivity_V.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void refresh() {
        listAdapter.reload();
    }

    public boolean hasData() {
        // Counts only rows the helper holds now, so it is false before the first page arrives and
        // after an empty or failed load.
        return listAdapter.getCount() > 0;
    }
}
