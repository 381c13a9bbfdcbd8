/*
 * Shows one group's members in a paged pull-to-refresh list and lets managers add, transfer or
 * remove them or delete the group. The queryType passed in picks either the ordinary-member list
 * or the admin-and-teacher list, and it changes the query, labels, counts and empty text.
 * PageLoader calls onRequesterData for each page and createView/bindCell for each row. Each page
 * of results goes through confirmPendingUsers and updateMemberCount before it reaches the
 * receiver. Row taps and bottom-sheet items lead to transfer or removal flows, and any change ends
 * in refreshGroupInfo followed by refreshAfterChange. initView must run before any other method,
 * because pageLoader and groupManagerHelper are created there and set back to null in onDestroy.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.IdUtils;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.ActionGuard;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.ui.base.PageLoader;
import com.quanevan.tyty.common.ui.base.ListCellRequester;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.common.app.ActivityRouter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.customView.PageOverlay;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.SearchHeader;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.GroupManagerHelper;
import com.quanevan.tyty.inst.ui.group.addUser.AddUserHelper;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.ExchangeGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectCallback;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameterBase;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity_V;
import com.quanevan.tyty.qpinst.ui.organizationSchema.UserInfoActivity_V;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;
import com.quanevan.common.cominterface.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Passed as both the second and third PageLoader arguments, so the same object supplies page data
 * through onRequesterData and row views through createView, getCellClass and bindCell.
 */
public class GroupMemberListFragment extends BaseHomeworkFragment implements ShareListCallback<SUser>, ListCellRequester<SUser> {

    /**
     * Created in initView and set to null in onDestroy, which is why the asynchronous callbacks
     * check it for null before calling reload.
     */
    protected PageLoader<SUser, ListView> pageLoader;

    /**
     * adminAndTeacher selects the longer query overload that also sends activeType, teacher labels
     * and the teacher-only admin flag for GroupManagerHelper; groupMember and any other value use
     * the member query.
     */
    protected eGroupQueryType queryType;
    private PageOverlay overlay;
    private GroupManagerHelper groupManagerHelper;
    private PullToRefreshListView pullRefreshList;
    /**
     * Row taps replace its content with exactly one user before a transfer or removal; when page 0
     * is requested, its entries move into pendingUsers.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();//保存用户选择的集合

    protected String searchKeyword;//查询的关键字
    private TextView searchEdit, departmentCountText;
    private boolean searching = false;
    protected boolean inSelection = false;//是否处于选择框被选中的状态

    /**
     * Sent to the server only in the adminAndTeacher query branch of onRequesterData.
     */
    protected eQueryActiveType activeType = eQueryActiveType.all;//活跃度
    private View footerView;
    /**
     * Starts true because initView attaches footerView right away; updateMemberCount uses it so
     * the footer is removed or added back only once per change.
     */
    private boolean footerShown = true;
    protected SGroupInfo groupInfo;

    /**
     * Holds selections carried across a reload until the same userId shows up again in a fetched
     * page; see confirmPendingUsers.
     */
    protected Map<String,SUser> pendingUsers = new ArrayMap<>();

    /**
     * One shared instance is handed to every cell when it is inflated and is attached again on
     * each bind, so all rows use the same helper.
     */
    public com.billy.android.swipe.c_2 swipeHelper = new com.billy.android.swipe.c_2();

    /**
     * Only stores the group and list type; all views, the loader and the helper are built later in
     * initView.
     */
    public GroupMemberListFragment(BaseActivity mActivity, SGroupInfo groupInfo, eGroupQueryType queryType) {
        super(mActivity);
        this.groupInfo = groupInfo;
        this.queryType = queryType;
    }


    @Override
    protected void initView() {
        super.initView();

        initBottomBar();

        pullRefreshList = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Only the left side gets padding; setClipToPadding(false) below lets rows draw into that
        // padding area while the list scrolls.
        int leftPadding = com.zhy.autolayout.c.b_2.a(getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.constructure_margin_left_port));
        pullRefreshList.getRefreshableView().setPadding(leftPadding, 0, 0, 0);
        pullRefreshList.getRefreshableView().setClipToPadding(false);
        pullRefreshList.getRefreshableView().setDividerHeight(com.zhy.autolayout.c.b_2.d(1));

        // The loader needs pullRefreshList, so it is built after the content view exists;
        // initialize() sets up its page counter before the first request.
        pageLoader = new PageLoader<>(getBaseActivity(), this, this, pullRefreshList, -1);
        //初始化页码
        pageLoader.initialize();

        //列表底部显示人数
        footerView = getInflater().inflate(R.layout.listview_footer_organization_schema, null);
        departmentCountText = footerView.findViewById(R.id.department_count);

        // The footer is added here, which matches the initial true value of footerShown.
        pullRefreshList.getRefreshableView().addFooterView(footerView);
        //初始化人数
        try {
            // Starting count: with an organization schema it is userCount; otherwise groupMember
            // uses studentCount and the teacher list uses the difference, e.g. userCount "30" and
            // studentCount "25" give a footer of 5.
            if (AppGlobals.config.hasOrganizationSchema()) {
                //组织架构展示展示 成员总数+老师总数
                int userCount = Integer.parseInt(groupInfo.userCount);
                setUserCount(userCount);
            } else {
                if (queryType == eGroupQueryType.groupMember) {
                    int userCount = Integer.parseInt(groupInfo.studentCount);
                    setUserCount(userCount);
                } else {
                    //传值显示老师总数
                    int teacherCount = Integer.parseInt(groupInfo.userCount) - Integer.parseInt(groupInfo.studentCount);
                    setUserCount(teacherCount);
                }
            }
        } catch (NumberFormatException e) {
            // A null or non-numeric count string lands here, and the footer keeps its layout text
            // until the first page calls updateMemberCount.
            e.printStackTrace();
        }
        //不允许分割线
        pullRefreshList.getRefreshableView().setFooterDividersEnabled(false);

        // The last argument is true only for the admin-and-teacher list.
        groupManagerHelper = new GroupManagerHelper(activity, groupInfo, pageLoader, queryType == eGroupQueryType.adminAndTeacher);

        // The header string depends on the list type; the array fills placeholders in the content
        // text.
        pageLoader.setEmptyConfig(IdUtils.get(101),
                queryType == eGroupQueryType.adminAndTeacher ? R.string.nodata_message_header_no_teacher_yet : R.string.nodata_message_header_no_member_yet,
                R.string.nodata_message_content_no_member_yet, new int[]{R.string.nodata_message_content_add_stx});//参数是为了填充文案
    }

    /**
     * The search header is always added, but the add and more buttons exist only for managers; for
     * other users no bottom layout is set and those listeners are never attached.
     */
    private void initBottomBar() {
        SearchHeader header = new SearchHeader();
        addSearchItem(header);
        // setup returns the text field and registers clearSearch as its clear-button handler.
        searchEdit = header.setup(h.c(R.string.description_qsryhnchsj), this::clearSearch);
        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);
        if (DeviceFlags.isManager()) {
            setBottomLayout(R.layout.include_group_management_bottom_layout);
            TextView addButton = findView(R.id.btn_add);
            // The add label follows the list type, teacher or student.
            addButton.setText(h.c(queryType == eGroupQueryType.adminAndTeacher ? R.string.button_tjls : R.string.button_tjxy));
            addButton.setOnClickListener(this::onAddClick);
            View moreButton = findView(R.id.btn_more);
            moreButton.setOnClickListener(this::onMoreClick);
        }
    }

    /**
     * Empties the field, but reloads only when a keyword is active, so tapping clear while no
     * search is running does not trigger a request.
     */
    private void clearSearch(View btn_clear) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
        }
        if (searchKeyword != null) {
            resetSearch();
            searchEdit.clearFocus();//EditText去掉焦点
        }
    }

    /**
     * Always returns true, so every editor action is consumed. The text is trimmed before
     * searching, e.g. "  Li " searches "Li"; blank input shows a toast and leaves the current
     * results as they are.
     */
    private boolean onSearchEditorAction(TextView et, int actionId, KeyEvent keyEvent) {
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();//EditText去掉焦点
            search(searchEdit.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchEdit);
        } else {
            showToast(h.c(R.string.description_qsryhnchsj));
        }

        return true;
    }

    private void onAddClick(View v) {
        showAddMenu();
    }

    private void onMoreClick(View v) {
        showMoreMenu();
    }

    //设置人数
    private void setUserCount(int userCount) {
        // The format string takes the count as its only argument.
        departmentCountText.setText(String.format(h.c(R.string.title_department_user_count), userCount));
    }

    /**
     * Stops early if ActionGuard denies adding; otherwise offers the invite code and one
     * add-from-list entry whose label comes from getAddButtonText.
     */
    private void showAddMenu() {
        if (!ActionGuard.checkCanAdd(getBaseActivity())) {
            return;
        }

        List<CommonBottomSheetDialogFragment.ItemData> menus = new ArrayList<>(2);
        menus.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_fsxzyqm), CommonBottomSheetDialogFragment.eItemActionType.GROUP_INVITE_CODE));
        menus.add(new CommonBottomSheetDialogFragment.ItemData(getAddButtonText(), CommonBottomSheetDialogFragment.eItemActionType.ADD_USER_FROM_ORGANIZATION));
        showBottomSheet(menus);
    }

    /**
     * With an organization schema the same label is used for both list types; otherwise the label
     * follows queryType.
     */
    private String getAddButtonText() {
        if (AppGlobals.config.hasOrganizationSchema()) {
            return h.c(R.string.button_czzjgtj);
        } else {
            return h.c(queryType == eGroupQueryType.groupMember ? R.string.button_tgllxy : R.string.button_tgllls);
        }
    }

    /**
     * Batch transfer and batch delete are always offered once the guard passes; deleting the whole
     * group is added only when canManageGroup holds.
     */
    private void showMoreMenu() {
        if (!ActionGuard.checkCanManage(getBaseActivity())) {
            return;
        }

        List<CommonBottomSheetDialogFragment.ItemData> menus = new ArrayList<>(5);

        menus.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_plhz), CommonBottomSheetDialogFragment.eItemActionType.BATCH_TRANSFER_USER));
        menus.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_plsc), CommonBottomSheetDialogFragment.eItemActionType.BATCH_DELETE_USER));

        if (canManageGroup()) {
            menus.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_jsxz), CommonBottomSheetDialogFragment.eItemActionType.DELETE_GROUP, R.color.ls_new_color_red));
        }

        showBottomSheet(menus);
    }

    /**
     * Looks up an existing sheet by its class-name tag and swaps its items instead of creating a
     * second one, and shows it only when not already added, so repeated taps do not stack dialogs.
     */
    private void showBottomSheet(List<CommonBottomSheetDialogFragment.ItemData> menus) {
        CommonBottomSheetDialogFragment dialog = (CommonBottomSheetDialogFragment) getBaseActivity().getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (dialog == null) {
            dialog = new CommonBottomSheetDialogFragment(getBaseActivity(), menus);
            dialog.setOnItemClickListener(this::onMenuItemAction);
        } else {
            dialog.setItems(menus);
        }

        if (!dialog.isAdded()) {
            dialog.show(getBaseActivity().getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
        }
    }

    /**
     * The group-level actions cast the host to GroupManageActivityPort, so this fragment must be
     * hosted by that activity. Both batch actions first open the user picker and pass the chosen
     * users to a different callback.
     */
    private void onMenuItemAction(CommonBottomSheetDialogFragment.eItemActionType actionType) {
        switch (actionType) {
            case GROUP_INVITE_CODE:
                ((GroupManageActivityPort) getBaseActivity()).showInviteCode();
                break;
            case ADD_USER_FROM_ORGANIZATION:
                addUserFromOrganization();
                break;
            case EDIT_GROUP_NAME:
                ((GroupManageActivityPort) getBaseActivity()).editGroupName();
                break;
            case EDIT_GROUP_PIC:
                ((GroupManageActivityPort) getBaseActivity()).editGroupPic();
                break;
            case BATCH_TRANSFER_USER:
                selectUsersInGroup(this::transferSelectedUsers);
                break;
            case BATCH_DELETE_USER:
                selectUsersInGroup(this::removeUsersFromResult);
                break;
            case DELETE_GROUP:
                ((GroupManageActivityPort) getBaseActivity()).deleteGroup();
                break;
        }
    }

    private void transferSelectedUsers(UserGroupList users) {
        transferUsers(users.users);
    }

    /**
     * Passes true as isTransfer, so failures here go through the fail-list or surplus-course
     * branch of onDeleteResult rather than the single-message dialog.
     */
    private void removeUsersFromResult(UserGroupList users) {
        deleteUsers(true, AppGlobals.appServices.userSelectKey, users.users);
    }


    /**
     * Opens the in-group user picker for this group, titled by list type. The callback runs only
     * on RESULT_OK with data, so a cancelled picker does nothing.
     */
    private void selectUsersInGroup(ResultCallback<UserGroupList> callback) {

        //参数选择
        SelectUserParameterQP parameter = new SelectUserParameterQP(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate, queryType);
        SelectUserInGroupActivityPort.start(getBaseActivity(), h.c(queryType == eGroupQueryType.groupMember ? R.string.title_xzxy : R.string.title_xzls), groupInfo.id, null, parameter, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                UserGroupList users = InputUtils.readExtra(data, UserGroupList.class);
                callback.onFinish(users);
            }
        });

    }


    /**
     * Shows loading, then fetches this group's details. On success it replaces groupInfo with the
     * first returned group, reloads the list and passes the new info to the callback. If no groups
     * come back, loading is hidden but neither the reload nor the callback happens.
     */
    private void refreshGroupInfo(ResultCallback<SGroupInfo> callback) {
        getBaseActivity().showLoading();
        WorkcellApi.UserListApi.getGroupDetail(groupInfo.id, (data, ex) -> {
            if (ResponseChecker2.check(getBaseActivity(), data, ex, h.c(R.string.description_b_ji_ban))) {
                // The activity may be gone by the time the response arrives; in that case nothing
                // else runs.
                if (getBaseActivity() == null)
                    return;
                getBaseActivity().hideLoading();
                if (data.groups != null && data.groups.size() > 0) {
                    groupInfo = data.groups.get(0);
                    if (pageLoader != null)
                        pageLoader.reload();
                    if (callback != null)
                        callback.onFinish(groupInfo);
                }
            } else if (getBaseActivity() != null) {
                getBaseActivity().hideLoading();
            }
        });
    }

    /**
     * Clears the keyword that onRequesterData sends with each query, then reloads the list without
     * a filter.
     */
    private void resetSearch() {
        searchKeyword = null;
        searching = false;
        pageLoader.reload();
    }

    /**
     * Stores the keyword read by onRequesterData, then reloads so the filtered results replace the
     * current list.
     */
    private void search(String text) {
        searchKeyword = text;
        searching = true;
        pageLoader.reload();
    }


    /**
     * An empty or null list only shows a toast. Teacher lists open the group list with a
     * SelectGroupChange listener and reload on any result code, whatever it is; member lists go to
     * openExchangeGroup.
     */
    private void transferUsers(List<SUser> members) {
        if (members == null || members.size() == 0) {
            showToast(R.string.message_tst_select_user_first);
            return;
        }

        if (eGroupQueryType.adminAndTeacher == queryType) {
            Intent intent = new Intent(getBaseActivity(), GroupListActivityNewPort.class);
            intent.putExtra("kSelectClassConfig", new SelectClassConfig(false, false, true, null, false, false));
            intent.putExtra("mCanCreateClass", false);
            intent.putExtra("kActivityLisstenerCreator", SelectGroupChange.create(groupInfo, members));
            startForResult(intent, (resultCode, data) -> {
                pageLoader.reload();//刷新整页
            });
        } else {
            openExchangeGroup(members);
        }
    }

    /**
     * Starts the class picker with startActivity, so this fragment gets no result back and does
     * not reload from here.
     */
    private void openExchangeGroup(List<SUser> members) {
        //打开选择班级页面, 成员转班,
        Intent intent = new Intent(getBaseActivity(), ActivityRouter.resolve(GroupListActivityNew.class, GroupListActivityNewPort.class));
        String userId = null;
        {
            // A user id goes into the config only when exactly one member is moved and the app
            // config reports sale mode; otherwise it stays null.
            boolean isOnly1 = (members.size() == 1);
            if (isOnly1 && AppGlobals.config.isSale())
                userId = members.get(0).userId;
        }

        // The third flag is the inverse of AppGlobals.isTablet().
        SelectClassConfig config = new SelectClassConfig(false, false, !AppGlobals.isTablet(), userId, false, false);
        config.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        config.setActivityListenerCreator(ExchangeGroupRequester.create(groupInfo, members));

        iActivityListenerCreator<GroupSelectCallback> creator = ExchangeForGroup.create(groupInfo.id, members);
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", creator);
        getBaseActivity().startActivity(intent);
    }


    /**
     * The selection is copied when the listener is clicked, not when it is created, so it reflects
     * selectedUsers at click time.
     */
    private View.OnClickListener createUserActionListener(final boolean isTransfer, final String deleteUserTag) {
        return (view) -> onUserAction(isTransfer, deleteUserTag, view);
    }

    private void onUserAction(boolean isTransfer, String deleteUserTag, View view) {
        List<SUser> users = new ArrayList<>(GroupMemberListFragment.this.selectedUsers.values());
        deleteUsers(isTransfer, deleteUserTag, users);
    }

    /**
     * GroupManagerHelper reports back with a success flag and where the users were removed from,
     * which onDeleteResult uses to pick the feedback.
     */
    private void deleteUsers(boolean isTransfer, String deleteUserTag, List<SUser> users) {
        groupManagerHelper.removeUsers(users, (result, deleteFrom) -> {
            onDeleteResult(isTransfer, result, deleteFrom);
        }, isTransfer, deleteUserTag);
    }

    /**
     * On failure, transfer mode shows the failed-user list for an institution removal or the
     * remaining-course names for a class removal, and plain removal shows one message. On success
     * only an institution removal shows a toast. Any non-null deleteFrom, success or failure,
     * refreshes the group; null skips the refresh.
     */
    private void onDeleteResult(boolean isTransfer, boolean result, GroupManagerHelper.eDeleteFrom deleteFrom) {
        if (!result) {
            if (isTransfer) {
                if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                    showFailUserList(groupManagerHelper.getSelectedUsers());
                } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == deleteFrom) {
                    List<String> surplusCourseNames = groupManagerHelper.getSurplusCourseNames();
                    showSurplusCourseDialog(surplusCourseNames);
                }
            } else {
                showDeleteFailDialog(groupManagerHelper.getSelectedUsers());
            }
        }else{
            if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                showToast(R.string.message_tst_delete_user_success);
            }
        }

        //更新了数据
        if (null != deleteFrom) {
            refreshGroupInfo(this::refreshAfterChange);
        }
    }

    /**
     * Only the first failMessage is shown, e.g. three failed entries show only the first one's
     * text; a null or empty list falls back to the generic failure string.
     */
    private void showDeleteFailDialog(DeleteStudentMessage data) {
        CommonHintDialog dialog = new CommonHintDialog(getBaseActivity());
        dialog.setTitle(h.c(R.string.title_t_shi));
        String message;
        if (null != data && null != data.studentMessageList && data.studentMessageList.size() > 0) {
            message = data.studentMessageList.get(0).failMessage;
        } else {
            message = h.c(R.string.message_tst_delete_fail);
        }
        dialog.setMessageText(message);
        dialog.setConfirmButton(R.string.button_q_ding, null);
        dialog.show();
    }

    /**
     * Null data shows nothing.
     */
    private void showFailUserList(DeleteStudentMessage data) {
        if (null != data) {
            new ActionUserFailListDialog(getBaseActivity(), data).show();
        }
    }

    /**
     * For five names the body gets three name lines, then the ellipsis line, then the hint, and
     * the title is formatted with 5.
     */
    private void showSurplusCourseDialog(List<String> surplusCourseNames) {
       StringBuilder builder = new StringBuilder("");
        // Math.min keeps subList within range when fewer than three names are present.
        for (String name : surplusCourseNames.subList(0, Math.min(3, surplusCourseNames.size()))) {
            builder.append(name + "：" + h.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }
        // Only the first three names are listed; more add an ellipsis line after them. The title
        // still carries the full count.
        if (null != surplusCourseNames && surplusCourseNames.size() > 3) {
            builder.append("......\n");
        }
        builder.append(h.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));
        CommonHintDialog dialog = new CommonHintDialog(getBaseActivity());
        dialog.setTitle(String.format(h.c(R.string.title_gxyycsb_enq_s), surplusCourseNames.size()));
        dialog.setMessageText(builder.toString());
        dialog.setMessageLines(3);
        dialog.setConfirmButton(h.c(R.string.button_q_ding), null);
        dialog.show();
        // The helper's selection is cleared once the dialog has been shown.
        groupManagerHelper.clearSelection();
    }

    /**
     * 从组织结构添加群成员
     */
    private void addUserFromOrganization() {
        // Returns without doing anything when there is no group.
        if (null == groupInfo) {
            return;
        }
        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.title = h.c(queryType == eGroupQueryType.groupMember ? R.string.button_tjcy : R.string.button_tjls);
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        // The value is picked only by whether the app is in portrait mode.
        config.exitPortraitConfig = AppGlobals.isPortraitMode() ? 1 : 2;
        if (!AppGlobals.config.hasOrganizationSchema()) {//不走组织结构
            // Without an organization schema the picker is narrowed to members or to non-sale,
            // non-student users, matching the list type.
            config.queryType = queryType == eGroupQueryType.groupMember ? eQueryType.groupMember : eQueryType.noSaleAndStudent;
        }
        SelectOrganizationSchemaActivity_V.open(activity, config, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AddToQPInst.UserItems infos = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
                // Nothing is added when the picker returns no users; otherwise only their userIds
                // are sent.
                if (infos != null && infos.userList != null && !infos.userList.isEmpty()) {
                    List<String> userIds = new ArrayList<>();
                    for (SUser user : infos.userList) {
                        userIds.add(user.userId);
                    }

                    // On failure the callback returns early, so no toast and no refresh happen.
                    new AddUserHelper(activity).addUsers(groupInfo.id, userIds, isSucceed -> {
                        if (!isSucceed)
                            return;

                        ToastUtil.show(getBaseActivity(), h.c(queryType == eGroupQueryType.adminAndTeacher ? R.string.message_tst_add_teacher_success : R.string.message_tst_add_student_success));
                        refreshGroupInfo(this::refreshAfterChange);
                    });
                }

            }
        });
    }

    /**
     * Posts the refreshed group on the event bus, then, only without an organization schema and
     * for managers, asks for all members with 0, 0 and shows the number returned as the activity's
     * member count. The parameter shadows the field, but refreshGroupInfo has already stored the
     * same object in the field, so both ids match.
     */
    private void refreshAfterChange(SGroupInfo groupInfo) {
        AppGlobals.appServices.eventBus.post(37, groupInfo);
        if (!AppGlobals.config.hasOrganizationSchema() && DeviceFlags.isManager()) {
            //更新该班级总成员
            WorkcellApi.UserListApi.queryMembers(this.groupInfo.id, null, eGroupQueryType.all, 0, 0,
                    (resp, e) -> {
                        if (ResponseChecker2.check(getBaseActivity(), resp, e, h.c(R.string.description_hqcy))) {
                            if (resp.users != null)
                                ((GroupManageActivityPort) getBaseActivity()).setMemberCount(groupInfo, String.valueOf(resp.users.size()));
                        }
                    });
        }

    }

    /**
     * The count is the size of the page just received, e.g. an empty page of 0 removes the footer,
     * and a later page of 12 attaches it again and shows 12.
     */
    private void updateMemberCount(SGroupInfo groupInfo, int mSize) {
        if (0 == mSize) {
            pullRefreshList.getRefreshableView().removeFooterView(footerView);
            footerShown = false;
        } else if (!footerShown) {
            pullRefreshList.getRefreshableView().addFooterView(footerView);
            footerShown = true;
        }

        // The activity count is updated here exactly in the cases that refreshAfterChange skips,
        // organization schema or non-manager, so each setup gets its header count from a single
        // place.
        setUserCount(mSize);

        //更新总成员个数显示
        if (AppGlobals.config.hasOrganizationSchema() || !DeviceFlags.isManager()) {
            ((GroupManageActivityPort) getBaseActivity()).setMemberCount(groupInfo, String.valueOf(mSize));
        }
    }

    /**
     * When the first page (start 0) is requested, current selections move into pendingUsers so
     * they can be restored as users reappear. Both branches cache and reconcile the users, update
     * the count, and then pass the list to the receiver, which may be null; a failed check hands
     * the receiver an error instead.
     */
    @Override
    public void onRequesterData(int start, int pageSize, ArrayReceiver<SUser> receiver) {
        if (start == 0) {
            pendingUsers.putAll(selectedUsers);
            selectedUsers.clear();
        }

        if (queryType == eGroupQueryType.adminAndTeacher) {
            // Only this overload sends activeType, along with the search keyword and paging
            // values.
            WorkcellApi.UserListApi.queryMembers(groupInfo.id, queryType, activeType, null, false, null, searchKeyword, start, pageSize, (resp, ex) -> {
                if (ResponseChecker2.check(getBaseActivity(), resp, ex, h.c(R.string.description_hqcy))) {
                    if (resp.users != null) {
                        //添加缓存
                        AppGlobals.appServices.userCache.cache(resp.users);
                        //确定新用户
                        confirmPendingUsers(resp.users);
                        //更新总成员个数
                        updateMemberCount(groupInfo, resp.users.size());
                    }
                    // Called even when users is null, so the loader always receives a reply for
                    // the page.
                    receiver.receiveArray(resp.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(resp, ex));
                }
            });
        } else {
            WorkcellApi.UserListApi.queryMembers(groupInfo.id, searchKeyword, queryType, start, pageSize, (resp, ex) -> {
                if (ResponseChecker2.check(getBaseActivity(), resp, ex, h.c(R.string.description_hqcy))) {
                    if (resp.users != null) {
                        AppGlobals.appServices.userCache.cache(resp.users);
                        confirmPendingUsers(resp.users);
                        //更新总成员个数
                        updateMemberCount(groupInfo,resp.users.size());
                    }
                    receiver.receiveArray(resp.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(resp, ex));
                }
            });
        }
    }

    /**
     * Moves each fetched user found in pendingUsers back into selectedUsers, unless that user is
     * already selected. Users not on this page stay pending for later pages, e.g. selected {a,b},
     * reload, page [a,c] gives selected {a} and pending {b}.
     */
    public void confirmPendingUsers(ArrayList<SUser> users) {
        for (SUser user : users) {
            if (pendingUsers.containsKey(user.userId)) {
                SUser pending = pendingUsers.remove(user.userId);
                if (!selectedUsers.containsKey(user.userId)) {
                    selectedUsers.put(user.userId, pending);
                }
            }
        }
    }

    /**
     * Each row view is built with the shared swipeHelper.
     */
    @Override
    public View createView(ViewGroup parent) {
        return GroupMemberCell.inflate(getInflater(), parent, swipeHelper);
    }

    @Override
    public Class<?> getCellClass() {
        return GroupMemberCell.class;
    }

    /**
     * Rows are reused, so listeners are set again on every bind to capture the current user. Views
     * without a GroupMemberCell tag are left unchanged. The delete action shows for managers and
     * for the group's creator.
     */
    @Override
    public void bindCell(int position, View view, SUser user) {
        if (view.getTag() instanceof GroupMemberCell) {
            GroupMemberCell cell = (GroupMemberCell) view.getTag();
            cell.swipeLayout.attach(swipeHelper);
            cell.bind(position, user, false);

            cell.contentView.setOnClickListener(v -> onCellSelectClick(cell, user, v));
            cell.deleteView.setOnClickListener(v -> onCellRemoveClick(cell, user, v));
            cell.avatarView.setOnClickListener(v -> onUserClick(user, v));

            cell.deleteView.setVisibility(DeviceFlags.isManager() || AppGlobals.session.isOwner(groupInfo.creatorId) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Closes the swipe, makes this user the only selection, and starts a transfer for that one
     * user.
     */
    private void onCellSelectClick(GroupMemberCell cell, SUser user, View v) {
        cell.swipeLayout.reset();
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        transferUsers(new ArrayList(selectedUsers.values()));
    }

    /**
     * When session.isOwner returns false for this user, removal goes straight through the helper
     * with isTransfer false; when it returns true, a confirmation dialog appears first and removal
     * goes through deleteFromGroup.
     */
    private void onCellRemoveClick(GroupMemberCell cell, SUser user, View v) {
        cell.swipeLayout.reset();

        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);

        if (!AppGlobals.session.isOwner(user)) {
            createUserActionListener(false, AppGlobals.appServices.userSelectKey).onClick(v);
        } else {
            confirmRemoveUser(groupInfo.id, user, AppGlobals.appServices.userSelectKey);
        }
    }

    /**
     * Stops early if ActionGuard denies viewing. The session's own user opens the info-settings
     * page, members open the user-info action, and anyone else opens the user-info activity.
     */
    private void onUserClick(SUser user, View v) {
        if (!ActionGuard.checkCanView(getBaseActivity())) {
            return;
        }

        if (AppGlobals.session.isOwner(user)) {
            UserCenterPortActivity.open(getBaseActivity(), UserCenterPortActivity.eOpenTag.infoSetting);//用户信息维护
        } else if (user.isMember()) {
            ShowUserInfoAction.create(getBaseActivity(), user).run();
        } else {
            UserInfoActivity_V.open(getBaseActivity(), user);
        }
    }


    /**
     * The loader's show/hide request changes nothing on these rows.
     */
    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    /**
     * Removal runs only from the confirm button; cancel simply closes the dialog.
     */
    private void confirmRemoveUser(String delSelectGroupId, SUser user, String deleteUserTag) {
        CommonHintDialog.showConfirm(getBaseActivity(), h.c(R.string.message_alt_whether_selected_user_removed_from_class),
                h.c(R.string.button_q_xiao),
                h.c(R.string.button_ycbj), (view) -> removeUserFromGroup(delSelectGroupId, user, deleteUserTag, view));
    }

    private void removeUserFromGroup(String delSelectGroupId, SUser user, String deleteUserTag, View view) {
        groupManagerHelper.deleteFromGroup(delSelectGroupId, user, deleteUserTag, this::onRemoveUserResult);
    }

    /**
     * Reloads only when the response check passes; a destroyed fragment has a null pageLoader and
     * skips the reload.
     */
    private void onRemoveUserResult(ServiceResult data, Exception e) {
        if (ResponseChecker2.check(getBaseActivity(), data, e, h.c(R.string.message_tst_move_out_of_class), true, true)) {
            if (pageLoader != null) {
                pageLoader.reload();
            }
        }
    }


    /**
     * Clears the selection and releases the loader, helper and overlay, then sets them to null, so
     * late callbacks that check for null skip their work. The parent's onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (selectedUsers != null) {
            selectedUsers.clear();
        }
        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }
        if (groupManagerHelper != null) {
            groupManagerHelper.release();
            groupManagerHelper = null;
        }
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
        super.onDestroy();
    }

    /**
     * True for admins or the group's creator; it decides whether the delete-group item is offered.
     */
    private boolean canManageGroup() {
        return DeviceFlags.isAdmin() || AppGlobals.session.isOwner(groupInfo.creatorId);
    }
}
