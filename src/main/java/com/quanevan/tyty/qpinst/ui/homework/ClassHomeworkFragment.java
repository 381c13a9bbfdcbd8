/*
 * Shows one group's published homework shares as a paged pull-to-refresh list, with a status
 * filter, a menu of actions on each row and, when enabled, a button for assigning new tasks.
 * initViews builds the filter bar, the optional add button and the list controller. The controller
 * then pulls pages through onRequesterData, which asks the presenter for the shares of
 * groupInfo.id. Row taps, menu items and the time-edit dialogs pass their work to the presenter,
 * and the overridden show methods open the screens it asks for. A filter choice, an assign screen
 * returning RESULT_OK, event 73 while the activity is active, and refreshList all end in
 * shareList.reload().
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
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
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.common.titlebar.AddButtonItem;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.CheckHomeworkActivity_V;
import com.quanevan.tyty.inst.ui.homework.DataStatisticsActivity_V;
import com.quanevan.tyty.inst.ui.homework.HomeworkModelLibActivity_V;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.dialog.EditSerialTaskDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.EditTaskTimeDialog;
import com.quanevan.tyty.qpinst.ui.adapter.cell.ClassShareCell;
import com.quanevan.tyty.qpinst.ui.homework.custom.ClassHomeworkPresenter;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskFastMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialog;

import java.lang.ref.WeakReference;

import solid.ren.skinlibrary.b.h;

/**
 * The presenter is built from the workcellType given to the constructor. Every list request and
 * every assign screen reads groupInfo.id and groupInfo.title, so groupInfo must not be null once
 * the list starts loading.
 */
public class ClassHomeworkFragment extends BaseHomeworkFragment<ClassHomeworkPresenter> implements
        ShareListCallback<SShare>, ShareCellListener, ClassHomeworkCallback {

    // 发布状态筛选项
    private final String[] filterNames = new String[]{h.c(R.string.description_q_bu),
            h.c(R.string.description_wks),
            h.c(R.string.description_jxz),
            h.c(R.string.description_ywj),
            h.c(R.string.description_ygq)};
    /**
     * Holds the most recent select-task dialog only weakly. Each opening of the dialog replaces
     * this reference.
     */
    WeakReference<SelectAssignTaskDialog> selectTaskDialogRef;
    /**
     * Paged list controller created in initViews with a page size of 20. Every reload in this
     * class goes through it, so it must exist before any reload path can run.
     */
    private RefreshListController<SShare, ListView, ClassShareCell> shareList;
    private SheetMenuControllerView scopeFilterView;
    private SheetMenuControllerView statusFilterView;
    /**
     * Passed to the presenter and checked in onAssignTypeSelected to choose between the plain
     * assign screen and the serial one.
     */
    private eWorkcellType workcellType;
    private SGroupInfo groupInfo;
    private PullToRefreshListView pullToRefreshListView;

    public ClassHomeworkFragment(BaseActivity activity, eWorkcellType type, SGroupInfo groupInfo) {
        super(activity);

        this.workcellType = type;
        this.groupInfo = groupInfo;
    }

    @Override
    protected ClassHomeworkPresenter createPresenter() {
        return new ClassHomeworkPresenter(this.workcellType);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The callback ignores the event id and params and reloads only while the hosting activity
        // reports isActive().
        registerNotification(73, (eventId, params) -> refreshIfVisible(eventId, params));

        initFilterBar();

        // The flag is read once at setup, so changing it later does not add or remove the button.
        if (DeviceFlags.isAssignEnabled()) {
            addAssignTaskEntry();
        }

        pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // The raw values 22 for the sides, 10 for the top and 120 for the bottom go through the
        // com.zhy.autolayout helpers before they are applied.
        pullToRefreshListView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(10),
                com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(120));
        // With clipping off, rows draw inside the padding while scrolling, and the last row can
        // still be scrolled clear of the 120 bottom gap.
        pullToRefreshListView.getRefreshableView().setClipToPadding(false);
        pullToRefreshListView.getRefreshableView().setDivider(null);

        // The controller calls onRequesterData with a start index and a page size of 20 for each
        // page, and sends row taps to onClickItem.
        shareList = new RefreshListController<SShare, ListView, ClassShareCell>(activity, this, ClassShareCell.getViewCreator(), pullToRefreshListView, 20);
        // Runs on every bind. The listeners are set again each time, so a reused cell acts on its
        // current item and not on the one it showed before.
        shareList.setItemBinder((index, item, cell) -> bindShareCell(index, item, cell));
        shareList.setOnItemClickListener(this);
        shareList.setEmptyTip(R.drawable.ls_default_homework_icon, h.c(R.string.description_there_is_no_homework_assigned), "");

        // Must come last, after the binder, the click listener and the empty tip are set, so that
        // the first load already uses them.
        shareList.initialize();
    }

    private void refreshIfVisible(int eventId, Object params) {
        if (getBaseActivity() != null && getBaseActivity().isActive()) {
            shareList.reload();
        }
    }

    /**
     * The more button is made visible on every bind. Its menu and the operate area both act on the
     * item bound to the cell at that time.
     */
    private void bindShareCell(int index, SShare item, ClassShareCell cell) {
        cell.moreButton.setVisibility(View.VISIBLE);
        cell.moreButton.setOnClickListener(v -> onShareMenuClick(item, cell, index, v));

        cell.operateLayout.setOnClickListener(v -> onShareOperateClick(item, v));
    }

    private void onShareMenuClick(final SShare share, final ClassShareCell cell, final int index, View v) {
        showShareMenu(share, cell, index);
    }

    private void onShareOperateClick(SShare item, View v) {
        editShare(item);
    }

    /**
     * The scope filter is hidden. Only the status filter gets a menu, and that menu is attached as
     * soon as the bar is added.
     */
    private void initFilterBar() {
        addTopView(R.layout.layout_task_management_top_filter_bar);
        this.scopeFilterView = this.findView(R.id.publish_scope_filter_view);
        this.statusFilterView = this.findView(R.id.publish_status_filter_view);
        this.scopeFilterView.setVisibility(View.GONE);
        showFilterMenu(statusFilterView);
    }

    private void addAssignTaskEntry() {
        AddButtonItem entryView = new AddButtonItem();
        addRightItem(entryView);
        entryView.getButton().setOnClickListener(v -> onAddClick(v));
    }

    private void onAddClick(View v) {
        showSelectAssignTaskDialog();
    }

    /**
     * Opens nothing when checkCanAssign returns false.
     */
    private void showSelectAssignTaskDialog() {
        if (!RoleChecker.checkCanAssign(getBaseActivity())) {
            return;
        }

        SelectAssignTaskDialog dialog = new SelectAssignTaskDialog(getBaseActivity());
        selectTaskDialogRef = new WeakReference<>(dialog);
        dialog.setOnTypeSelectedListener(type -> onAssignTypeSelected(type));
        dialog.show();
    }

    private void onAssignTypeSelected(int type) {
        // Type 1 opens the model library, type 2 the card screen. Any other value goes to one of the
        // two assign screens.
        if (type == 1) {
            HomeworkModelLibActivity_V.start(getBaseActivity(), workcellType, groupInfo.id, groupInfo.title);
        } else if (type == 2) {
            AssignSerialTaskFastMainActivity.start(getBaseActivity(), groupInfo.id, groupInfo.title,
                    (resultCode, data) -> onSerialAssignResult(resultCode, data));
        } else {
            // The plain assign screen is used for plan shares or when any of the four config flags
            // is set. Example: a custom share with all four flags false opens
            // AssignSerialTaskMainActivity.
            if (workcellType == eWorkcellType.plan|| AppGlobals.config.hasOnlyExaminationPaperAndCustom
                    || AppGlobals.config.isSimpleHomework() || AppGlobals.config.hasOnlyVedioAndCustomWork
                    || AppGlobals.config.hasOnlyExamAndPaperAndVedioAndCustomWork) {
                startAssignTaskMain();
            } else {
                AssignSerialTaskMainActivity.start(getBaseActivity(), groupInfo.id,
                        groupInfo.title, (resultCode, data) -> onSerialAssignResult(resultCode, data));
            }
        }
    }

    /**
     * Only RESULT_OK reloads the list. A cancelled assignment leaves the list as it is.
     */
    private void onSerialAssignResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            shareList.reload();
        }
    }

    private void startAssignTaskMain() {
        AssignTaskMainActivity.start(getBaseActivity(), groupInfo.id, groupInfo.title,
                (resultCode, data) -> onAssignTaskResult(resultCode, data));
    }

    private void onAssignTaskResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            shareList.reload();
        }
    }

    /**
     * Items are added in a fixed order. Edit, change time and delete appear only for the current
     * user's shares, and change time also needs an endDate that has not passed. Example: another
     * user's serial share whose end date has passed gets preview, punch-card rules and statistics.
     */
    private void showShareMenu(SShare share, ClassShareCell cell, int index) {
        if (!RoleChecker.checkCanOperate(getBaseActivity())) {
            return;
        }

        PopupMenuBuilder builder = new PopupMenuBuilder();

        if (isCurrentUserShare(share.user.userId)){
            builder.addItem(h.c(R.string.button_j_cha), v -> onShareEditClick(share, v));
        }

        // 预览
        builder.addItem(h.c(R.string.button_y_lan), v -> onSharePreviewClick(share, v));

        // 打卡规则
        if (share.workcellType == eWorkcellType.serial) {
            builder.addItem(h.c(R.string.button_share_punch_card), v -> onSharePunchCardClick(share, v));
        }

        // 更改时间（未过结束时间时）
        if (isCurrentUserShare(share.user.userId)) {
            if (!DateUtils.Companion.isPast(share.endDate)) {
                builder.addItem(h.c(R.string.button_change_title_time), v -> onChangeTimeClick(share, v));
            }
        }

        // 数据统计
        builder.addItem(h.c(R.string.title_sjtj), v -> onShareStatisticsClick(share, v));

        // 删除
        if (isCurrentUserShare(share.user.userId)) {
            builder.addItem(h.c(R.string.button_s_chu), v -> onShareWithdrawClick(share, v));
        }

        // The menu is 260 wide, drops down from the row's own more button and does not keep a
        // highlighted selection.
        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        builder.setWidth(260);
        builder.setHighlightSelected(false);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);

        builder.setAnchor(getBaseActivity(), cell.moreButton);
        builder.show(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onShareEditClick(SShare share, View v) {
        editShare(share);
    }

    private void onSharePreviewClick(SShare share, View v) {
        // Preview and statistics call different presenter methods, dispatchShare and displayShare.
        presenter.dispatchShare(share);
    }

    private void onSharePunchCardClick(SShare share, View v) {
        // Loads the workcell detail by shareId. The rule dialog itself opens through
        // showPunchCardRuleDialog.
        presenter.loadWorkcellDetail(getBaseActivity(), share.shareId);
    }

    private void onChangeTimeClick(SShare share, View v) {
        changeHomeworkTime(share);
    }

    private void onShareStatisticsClick(SShare share, View v) {
        presenter.displayShare(share);
    }

    private void onShareWithdrawClick(SShare share, View v) {
        presenter.removeShare(getBaseActivity(), share);
    }

    @Override
    public void showPunchCardRuleDialog(PunchCardruleDialog.RuleUpdateListener ruleUpdateListener, PunchCardruleDialog.Type type) {
        new PunchCardruleDialog(activity, ruleUpdateListener, type).show();
    }

    @Override
    public void showDataStatistics(DataItem data) {
        DataStatisticsActivity_V.launch(getBaseActivity(), data);
    }

    /**
     * Ownership is decided by the presenter's canOperate for the share's user id, not by comparing
     * ids here.
     */
    private boolean isCurrentUserShare(String userId) {
        return this.presenter.canOperate(userId);
    }

    private void editShare(SShare share) {
        presenter.showShareItem(getBaseActivity(), share);
    }


    @Override
    public void showCheckHomework(DataItem data) {
        CheckHomeworkActivity_V.launch(activity, data);
    }

    @Override
    public void showTaskDetail(SShare share) {
        TaskDetailActivity_V.launchShareWithFlag(getBaseActivity(), share, true);
    }

    @Override
    public void showTaskDetailFromMenu(SShare share) {
        TaskDetailActivity_V.launchShareWithFlag(getBaseActivity(), share, true);
    }

    @Override
    public void refreshList() {
        shareList.reload();
    }

    /**
     * The dialogs give start, end and title, while updateWorkcell expects the title before the
     * dates. This method puts them in that order.
     */
    private void updateShareSchedule(SShare share, String startDate, String endDate, String newTitle) {
        presenter.updateWorkcell(getBaseActivity(), share, newTitle, startDate, endDate);
    }

    /**
     * 更改布置时间
     * （根据作业类型弹出不同的对话框）
     */
    private void changeHomeworkTime(SShare share) {
        // The same title is used by the custom/plan dialog and by the serial dialog.
        String title = h.c(R.string.title_xgzysj);

        // Only custom, plan and serial shares open a dialog. Any other workcell type leaves the
        // menu action doing nothing.
        switch (share.workcellType) {
            case custom:
            case plan:
                // Two spaces are appended to the subtitle resource before it is passed to the
                // dialog.
                String subTitle = h.c(R.string.description_xgzysjw_sub) + "  ";

                new EditTaskTimeDialog(getBaseActivity()).showEdit(title, subTitle, share.title,
                        true, share.startDate, share.endDate,
                        (startDate, endDate, newTitle) -> onTaskTimeSet(share, startDate, endDate, newTitle)
                );

                break;

            case serial:
                // For serial shares, the days from loadSerialDays are loaded first. The dialog opens
                // only from that callback, with the value passed through unchanged.
                presenter.loadSerialDays(getBaseActivity(), share.shareId, days -> showSerialTimeDialog(title, share, days));

                break;
        }
    }

    /**
     * Callback from EditTaskTimeDialog, which is used for custom and plan shares.
     */
    private void onTaskTimeSet(SShare share, String startDate, String endDate, String newTitle) {
        updateShareSchedule(share, startDate, endDate, newTitle);
    }


    /**
     * The day count comes from the presenter's loadSerialDays callback, so it is only known after
     * that request returns.
     */
    private void showSerialTimeDialog(final String title, final SShare share, Integer days) {
        new EditSerialTaskDialog(getBaseActivity())
                .showEdit(title, share.title,
                        true,
                        days,
                        share.startDate,
                        share.endDate, (startDate, endDate, newTitle) -> onSerialTimeSet(share, startDate, endDate, newTitle));
    }

    /**
     * Callback from EditSerialTaskDialog, which is used for serial shares.
     */
    private void onSerialTimeSet(SShare share, String startDate, String endDate, String newTitle) {
        updateShareSchedule(share, startDate, endDate, newTitle);
    }

    /**
     * Every item is cast to SShare, so the controller must only hold SShare rows.
     */
    @Override
    public boolean onClickItem(int index, Object item) {
        return onShareItemClick(index, (SShare) item);
    }

    /**
     * The controller's start index and page size are forwarded unchanged. The shares and any error
     * go straight back to the receiver, which fills or fails that page.
     */
    @Override
    public void onRequesterData(int startIndex, int pageSize, ArrayReceiver<SShare> receiver) {
        // 请求班级作业列表
        presenter.loadShares(getBaseActivity(), groupInfo.id, startIndex, pageSize, (shares, error) -> {
            // 收到结果
            receiver.receiveArray(shares, error);
        });
    }

    /**
     * Opens the share through the presenter and always returns false.
     */
    public boolean onShareItemClick(int index, SShare item) {
        editShare(item);
        return false;
    }


    /**
     * Adds one menu item per entry of filterNames. Each item's position is captured in a final
     * local so its listener can read the name back. The first entry starts out selected.
     */
    private void showFilterMenu(SheetMenuControllerView sheetMenuControllerView) {
        PopupMenuBuilder builder = new PopupMenuBuilder();

        for (int i = 0; i < filterNames.length; i++) {
            final int position = i;
            builder.addItem(filterNames[i], v -> onFilterItemSelected(position, v));
        }

        // 设置popmenu icon
        builder.setVerticalOffset(AppGlobals.screen.scaler.scaleWidth(-5)).setSelectedItem(filterNames[0]).setSelectable(true).setWidth(220)
                .setItemHeight(com.zhy.autolayout.c.b_2.d(50))
                .setGravity(LSSheetMenuPort.PopwindowGravity.Left).setAnchor(getBaseActivity(), sheetMenuControllerView).attach(LSPopupContainerPort.eDirection.eBottomLeft);
    }

    /**
     * The presenter receives the display name rather than the position. The reload then fetches
     * the list again under the new filter.
     */
    private void onFilterItemSelected(int position, View v) {
        presenter.setStatusFilter(filterNames[position]);
        shareList.reload();
    }
}
