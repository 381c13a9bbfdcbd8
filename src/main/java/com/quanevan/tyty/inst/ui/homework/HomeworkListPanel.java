/*
 * Lists published homework assignments with a search box, scope and status filters, and, when
 * DeviceFlags allows assigning, a create button. A RefreshListController pages 20 assignments at a
 * time through onRequesterData, which defers to InstHomeworkPresenter.loadAssignments. Searching
 * and filtering change the presenter's state and then reload the list. The presenter calls back
 * through the HomeworkView methods (showCheckHomework, showTaskPreview, showDataStatistics,
 * refreshList and others) to open screens or reload. Each row's more-menu offers options that
 * depend on who owns the assignment, its workcell type and whether its end date has passed.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.RoleChecker;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.cell.ShareCellListener;
import com.quanevan.tyty.common.ui.base.RefreshListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.menu.PopupMenuBuilder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.common.SearchTitleItem;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.titlebar.AddButtonItem;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.dialog.EditSerialTaskDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.EditTaskTimeDialog;
import com.quanevan.tyty.inst.ui.homework.view.HomeworkView;
import com.quanevan.tyty.qpinst.ui.homework.PublishedTaskCell;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskFastMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialog;
import com.zhy.autolayout.c.b_2;

import java.lang.ref.WeakReference;

import solid.ren.skinlibrary.b.h;

public class HomeworkListPanel extends BaseHomeworkFragment implements ShareListCallback<SShareAssignment>, ShareCellListener, HomeworkView {

    /**
     * Pull-to-refresh widget whose inner ListView is padded and scrolled back to the top when the
     * scope changes.
     */
    private PullToRefreshListView listView;
    /**
     * Drives paging through onRequesterData and binds each row with bindItem.
     */
    private RefreshListController<SShareAssignment, ListView, PublishedTaskCell> homeworkList;
    private EditText searchEdit;
    private SheetMenuControllerView scopeFilterView;
    private SheetMenuControllerView statusFilterView;
    /**
     * Five status labels. Index 0 is the default selection, and the label text itself is what
     * setStatusFilter receives, so changing a label's text changes the filter value.
     */
    private final String[] filterItems = {h.c(R.string.description_q_bu),
            h.c(R.string.description_wks),
            h.c(R.string.description_jxz),
            h.c(R.string.description_ywj),
            h.c(R.string.description_ygq)};
    /**
     * Passed to the presenter, and it decides whether creating a task opens the plain or the
     * serial assign screen.
     */
    private eWorkcellType workcellType;
    /**
     * Holds the create-type dialog only weakly, so this panel does not keep it alive.
     */
    WeakReference<SelectAssignTaskDialog> taskDialogRef;

    @Override
    public boolean onClickItem(int position, Object data) {
        // Items are assumed to be SShareAssignment; any other type throws a ClassCastException.
        return onItemClick(position, (SShareAssignment) data);
    }

    @Override
    protected BasePresenter createBasePresenter() {
        // Routed through createPresenter so that a subclass can supply its own
        // InstHomeworkPresenter.
        return createPresenter();
    }

    public HomeworkListPanel(BaseActivity baseActivity, eWorkcellType workcellType) {
        super(baseActivity);
        this.workcellType = workcellType;
    }

    protected InstHomeworkPresenter createPresenter() {
        return new InstHomeworkPresenter(workcellType);
    }

    @Override
    protected void initView() {
        super.initView();
        // Event 73 reloads the list, but only while the hosting activity is active.
        registerNotification(73, (eventId, data) -> refreshIfVisible(eventId, data));

        initSearchBar();
        initFilterBar();
        if (DeviceFlags.isAssignEnabled()) {
            initCreateButton();
        }

        // Rows scroll into the padding because clipping to padding is turned off. This lets the
        // last row move up past the large bottom padding, and the divider is removed.
        listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setPadding(b_2.a(22), b_2.d(10), b_2.a(22), b_2.d(120));
        listView.getRefreshableView().setClipToPadding(false);
        listView.getRefreshableView().setDivider(null);

        // The binder and the empty tip are set before initialize is called, which comes last.
        homeworkList = new RefreshListController<SShareAssignment, ListView, PublishedTaskCell>(activity, this, PublishedTaskCell.getViewCreator(), listView, 20);
        homeworkList.setItemBinder((position, assignment, cell) -> bindItem(position, assignment, cell));
        homeworkList.setEmptyTip(R.drawable.ls_default_homework_icon, h.c(R.string.description_there_is_no_homework_assigned), "");
        homeworkList.initialize();
    }

    private void refreshIfVisible(int eventId, Object data) {
        // An event that arrives while the activity is inactive is dropped; nothing here reloads
        // the list later for it.
        if (getBaseActivity() != null && getBaseActivity().isActive()) {
            homeworkList.reload();
        }
    }

    private void bindItem(int position, SShareAssignment assignment, PublishedTaskCell cell) {
        // Listeners are reset on every bind, so a recycled cell acts on the assignment and
        // position it currently shows.
        cell.container.setOnClickListener(view -> onDetailClick(assignment, view));
        cell.operateLayout.setOnClickListener(view -> onMoreClick(assignment, cell, position, view));
    }

    private void onDetailClick(SShareAssignment assignment, View view) {
        openAssignmentDetail(assignment);
    }

    private void onMoreClick(SShareAssignment assignment, PublishedTaskCell cell, int position, View view) {
        showItemMenu(assignment, cell, position);
    }

    private void initSearchBar() {
        SearchTitleItem searchBar = new SearchTitleItem();
        addSearchItem(searchBar);
        searchEdit = searchBar.createSearchEdit(h.c(R.string.description_qsrzymc), view -> onSearchClick(view));
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onSearchEditorAction(v, actionId, event));
    }

    /**
     * Acts as a clear button: any typed text is erased. Only when the presenter holds an active
     * search key does it search with null to drop the search and clear focus.
     */
    private void onSearchClick(View view) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
        }
        if (((InstHomeworkPresenter) presenter).hasSearchKey()) {
            searchHomework(null);
            searchEdit.clearFocus();
        }
    }

    /**
     * A query with non-blank trimmed text runs a search for the trimmed text and hides the
     * keyboard. A blank query shows the prompt as a toast instead. The action is always consumed
     * by returning true.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();
            searchHomework(searchEdit.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchEdit);
        }
        else {
            showToast(h.c(R.string.description_qsrzymc));
        }
        return true;
    }

    private void searchHomework(String key) {
        ((InstHomeworkPresenter) presenter).search(key);
    }

    private void initFilterBar() {
        // The filter bar layout must be added before its two filter views can be found.
        addTopView(R.layout.layout_task_management_top_filter_bar);
        scopeFilterView = findView(R.id.publish_scope_filter_view);
        statusFilterView = findView(R.id.publish_status_filter_view);
        showScopeMenu(scopeFilterView);
        showStatusMenu(statusFilterView);
    }

    private void initCreateButton() {
        AddButtonItem createBar = new AddButtonItem();
        addRightItem(createBar);
        createBar.getButton().setOnClickListener(view -> onCreateClick(view));
    }

    private void onCreateClick(View view) {
        showCreateDialog();
    }

    private void showCreateDialog() {
        // Does nothing unless RoleChecker allows the current user to assign.
        if (!RoleChecker.checkCanAssign(getBaseActivity())) {
            return;
        }
        taskDialogRef = new WeakReference<>(new SelectAssignTaskDialog(getBaseActivity()));
        if (null != taskDialogRef.get()) {
            taskDialogRef.get().setOnTypeSelectedListener(position -> onCreateTypeSelected(position));
            taskDialogRef.get().show();
        }
    }

    /**
     * Position 1 opens the model library, position 2 the card screen. Any other position opens an
     * assign screen: plan gets the plain task screen, and every other type gets the serial one.
     */
    private void onCreateTypeSelected(int position) {
        if (position == 1) {
            HomeworkModelLibActivity_V.launch(getBaseActivity(), workcellType);
            return;
        }
        if (position == 2) {
            AssignSerialTaskFastMainActivity.start(getBaseActivity(), null, null, (resultCode, intent) -> onSerialTaskResult(resultCode, intent));
            return;
        }

        if (workcellType == eWorkcellType.plan) {
            openTaskMain();
        } else {
            openSerialTaskMain();
        }
    }

    private void openSerialTaskMain() {
        AssignSerialTaskMainActivity.start(getBaseActivity(), (resultCode, intent) -> onSerialTaskResult(resultCode, intent));
    }

    private void onSerialTaskResult(int resultCode, Intent intent) {
        // Reloads only when the serial assign screen reports RESULT_OK; a cancelled screen leaves
        // the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            homeworkList.reload();
        }
    }

    private void openTaskMain() {
        AssignTaskMainActivity.start(getBaseActivity(), (resultCode, intent) -> onTaskMainResult(resultCode, intent));
    }

    private void onTaskMainResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (homeworkList != null) {
                homeworkList.reload();
            }
        }
    }

    private void showItemMenu(SShareAssignment assignment, PublishedTaskCell cell, int position) {
        // The menu is only built when RoleChecker allows operating on tasks.
        if (!RoleChecker.checkCanOperate(getBaseActivity())) {
            return;
        }
        PopupMenuBuilder menu = new PopupMenuBuilder();
        // Items depend on the assignment. Check and delete appear only for the owner, and punch
        // card sharing only for serial assignments. Changing the time needs both ownership and an
        // end date not yet past, while preview and statistics always appear. For example, another
        // user's serial assignment shows preview, share punch card and statistics.
        if (isCurrentUser(assignment.user.userId)) {
            menu.addItem(h.c(R.string.button_j_cha), view -> onCheckClick(assignment, view));
        }
        menu.addItem(h.c(R.string.button_y_lan), view -> onViewClick(assignment, view));
        if (assignment.workcellType == eWorkcellType.serial) {
            menu.addItem(h.c(R.string.button_share_punch_card), view -> onPunchCardShareClick(assignment, view));
        }

        if (isCurrentUser(assignment.user.userId) && !DateUtils.Companion.isPast(assignment.endDate)) {
            menu.addItem(h.c(R.string.button_change_title_time), view -> onChangeTimeClick(assignment, view));
        }
        menu.addItem(h.c(R.string.title_sjtj), view -> onStatisticsClick(assignment, view));
        if (isCurrentUser(assignment.user.userId)) {
            menu.addItem(h.c(R.string.button_s_chu), view -> onDeleteClick(assignment, view));
        }
        menu.setStyle(LSSheetMenuPort.Style.itemStyle);
        menu.setWidth(260);
        menu.setHighlightSelected(false);
        menu.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        // Anchored to the row's operate area and opened toward the bottom right.
        menu.setAnchor(getBaseActivity(), cell.operateLayout);
        menu.show(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onCheckClick(SShareAssignment assignment, View view) {
        openAssignmentDetail(assignment);
    }

    private void onViewClick(SShareAssignment assignment, View view) {
        ((InstHomeworkPresenter) presenter).preview(assignment);
    }

    private void onPunchCardShareClick(SShareAssignment assignment, View view) {
        ((InstHomeworkPresenter) presenter).sharePunchCard(getBaseActivity(), assignment.id);
    }

    private void onChangeTimeClick(SShareAssignment assignment, View view) {
        editAssignment(assignment);
    }

    private void onStatisticsClick(SShareAssignment assignment, View view) {
        ((InstHomeworkPresenter) presenter).showStatistics(assignment);
    }

    private void onDeleteClick(SShareAssignment assignment, View view) {
        ((InstHomeworkPresenter) presenter).delete(getBaseActivity(), assignment);
    }

    @Override
    public void showPunchCardRule(PunchCardruleDialog.PunchCardInfo taskPunchcardInfo, PunchCardruleDialog.Type punchState) {
        PunchCardruleDialog dialog = new PunchCardruleDialog(activity, taskPunchcardInfo, punchState);
        dialog.show();
    }

    @Override
    public void showDataStatistics(DataItem assingmentItem) {
        DataStatisticsActivity_V.launch(getBaseActivity(), assingmentItem);
    }

    private boolean isCurrentUser(String userId) {
        // Ownership is decided by the presenter's isMine for the assignment's user id.
        return ((InstHomeworkPresenter) presenter).isMine(userId);
    }

    private void openAssignmentDetail(SShareAssignment assignment) {
        ((InstHomeworkPresenter) presenter).checkAssignment(getBaseActivity(), assignment);
    }

    @Override
    public void showCheckHomework(DataItem assingmentItem) {
        CheckHomeworkActivity_V.launch(activity, assingmentItem);
    }

    @Override
    public void showTaskPreview(SShareAssignment assignment) {
        TaskDetailActivity_V.launchForAssignment(getBaseActivity(), assignment, true);
    }

    @Override
    public void showTaskDetail(SShareAssignment assignment) {
        TaskDetailActivity_V.launchForAssignment(getBaseActivity(), assignment, true);
    }

    @Override
    public void refreshList() {
        homeworkList.reload();
    }

    private void updateAssignment(SShareAssignment assignment, String startDate, String endDate, String title) {
        ((InstHomeworkPresenter) presenter).modifyAssignment(getBaseActivity(), assignment, startDate, endDate, title);
    }

    private void editAssignment(SShareAssignment assignment) {
        String dialogTitle = h.c(R.string.title_xgzyxx);
        // Custom and plan assignments edit their dates and title directly. Serial assignments
        // first load a count from the presenter and pass it as needClass to the serial dialog. Any
        // other workcell type matches no case, and nothing opens.
        switch (assignment.workcellType) {
            case custom:
            case plan:
            {
                String info = h.c(R.string.description_xgzysjw_sub) + "  ";
                EditTaskTimeDialog dialog = new EditTaskTimeDialog(getBaseActivity());
                // Saving in the dialog sends the new dates and title to the presenter through
                // updateAssignment.
                dialog.showEdit(dialogTitle, info, assignment.title, true, assignment.startDate, assignment.endDate, (startDate, endDate, title) -> onRangeConfirmed(assignment, startDate, endDate, title));
            }
            break;
            case serial:
            {
                ((InstHomeworkPresenter) presenter).loadSerialTaskCount(getBaseActivity(), assignment.id, (needClass) -> showSerialEditDialog(dialogTitle, assignment, needClass));
            }
            break;
        }
    }

    private void onRangeConfirmed(SShareAssignment assignment, String startDate, String endDate, String title) {
        updateAssignment(assignment, startDate, endDate, title);
    }

    private void showSerialEditDialog(String dialogTitle, SShareAssignment assignment, Integer needClass) {
        EditSerialTaskDialog dialog = new EditSerialTaskDialog(getBaseActivity());
        dialog.showEdit(dialogTitle, assignment.title, true, needClass, assignment.startDate, assignment.endDate, (startDate, endDate, title) -> onRangeSaved(assignment, startDate, endDate, title));
    }

    private void onRangeSaved(SShareAssignment assignment, String startDate, String endDate, String title) {
        updateAssignment(assignment, startDate, endDate, title);
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SShareAssignment> receiver) {
        ((InstHomeworkPresenter) presenter).loadAssignments(start, count, (assignments, error) -> {
            receiver.receiveArray(assignments, error);
        });
    }

    public boolean onItemClick(int position, SShareAssignment assignment) {
        openAssignmentDetail(assignment);
        // Opens the detail screen but reports the click as not handled.
        return false;
    }

    public void showScopeMenu(SheetMenuControllerView filterView) {
        PopupMenuBuilder menu = new PopupMenuBuilder();
        menu.setAnchor(getBaseActivity(), filterView);
        // Only myself starts out selected, and this matches the order in which the two scope items
        // are listed.
        menu.setSelectedItem(h.c(R.string.description_onlymyself));
        menu.addItem(h.c(R.string.description_sameclass), view -> onSameClassSelected(view))
                .addItem(h.c(R.string.description_onlymyself), view -> onOnlyMyselfSelected(view));
        menu.setVerticalOffset(AppGlobals.screen.scaler.scaleWidth(-5))
                .setSelectable(true)
                .setWidth(220)
                .setItemHeight(b_2.d(60))
                .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                .attach(LSPopupContainerPort.eDirection.eBottomLeft);
    }

    private void onSameClassSelected(View view) {
        ((InstHomeworkPresenter) presenter).setQueryScope(eQueryScope.sameClass);
        homeworkList.reload();
        // After a scope change the list jumps back to its first row, so the new results show from
        // the top.
        listView.getRefreshableView().setSelection(0);
    }

    private void onOnlyMyselfSelected(View view) {
        ((InstHomeworkPresenter) presenter).setQueryScope(eQueryScope.onlyMyself);
        homeworkList.reload();
        listView.getRefreshableView().setSelection(0);
    }

    private void showStatusMenu(SheetMenuControllerView filterBar) {
        PopupMenuBuilder menu = new PopupMenuBuilder();
        for (int i = 0; i < filterItems.length; i++) {
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final variable.
            int index = i;
            menu.addItem(filterItems[i], (view) -> onStatusFilterSelected(index, view));
        }
        menu.setVerticalOffset(AppGlobals.screen.scaler.scaleWidth(-5))
                .setSelectedItem(filterItems[0])
                .setSelectable(true)
                .setWidth(220)
                .setItemHeight(b_2.d(50))
                .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                .setAnchor(getBaseActivity(), filterBar)
                .attach(LSPopupContainerPort.eDirection.eBottomLeft);
    }

    private void onStatusFilterSelected(int index, View view) {
        ((InstHomeworkPresenter) presenter).setStatusFilter(filterItems[index]);
        homeworkList.reload();
    }
}
