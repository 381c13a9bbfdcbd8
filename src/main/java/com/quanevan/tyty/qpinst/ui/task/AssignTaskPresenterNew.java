/*
 * Builds a plan-type workcell from task settings and assigns it to classes or to chosen users.
 * Task settings come in from the settings helper or from the editor activity. They are pushed to
 * the server through createWorkcellWithSettings or SerialTaskSettingSaver, and each reply goes to
 * setWorkcell, which groups the settings by task type into taskSettingsByType. Receivers are kept
 * in userMap, keyed by group id, where a null list stands for the whole group; selectingUsers
 * records which picker filled the map, and switching picker clears the other picker's picks.
 * publish, saveProgress and saveBaseInfo check input and save changed chat production settings and
 * base info first, then either assign one group per round trip or open the detail screen.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.AsyncCallbackGroup;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignTaskGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.DefaultWorkcellHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.WorkcellHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.WorkcellSettingsListener;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.WorkcellTitleUtil;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupListener;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameterBase;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.group.CommonBottomSheetDialogFragment;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.select.UserSelectorDialog;
import com.quanevan.tyty.qpinst.ui.select.group.SelectGroupAssignHomeworkQP;
import com.quanevan.tyty.qpinst.ui.select.group.SelectGroupQP;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class AssignTaskPresenterNew extends TaskPresenterNew<AssignSerialTaskView> implements WorkcellSettingsListener {
    /**
     * True while receivers are picked as individual users, false once whole classes are picked. It
     * decides how userMap lists are read and how assignToGroups resolves receivers. It starts
     * true, so the first class pick also discards any earlier map.
     */
    public boolean selectingUsers = true;
    /**
     * Set when a new workcell's task setting ids differ from the previous workcell's by count or
     * by position; nothing in this class resets it.
     */
    public boolean taskSettingsChanged;
    private BaseActivity activity;
    /**
     * Receivers keyed by group id. A null list means the whole group was picked, and a non-null
     * list holds the users picked in that group. Assignment removes each entry once its group is
     * posted, so the map is empty when the chain ends.
     */
    private Map<String, List<SUser>> userMap;
    /**
     * Current task settings, as last received or parsed. This can be a caller's list, a fresh copy
     * in server order, or the workcell's own list after it was sorted by type.
     */
    private List<STaskSetting> taskSettings;
    private eWorkcellType workcellType = eWorkcellType.plan;
    // 任务名称是否修改
    private boolean titleChanged;
    /**
     * Forwards date changes from the task settings into setDateRange; cleared on release.
     */
    private SerialTaskSettingSaver serialSaver;
    private WorkcellHelper workcellHelper;
    /**
     * Created on the first dialog-based user pick and reused afterwards; its users are refreshed
     * before each show.
     */
    private UserSelectorDialog userSelectorDialog;

    /**
     * The activity is used for loading indicators, toasts, launching pickers and editors, and as
     * the context for response checks. It is nulled in release.
     */
    public AssignTaskPresenterNew(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 确认serial任务设置
     */
    public void confirmTaskSettings() {
        // Validation only, title first and then task content. saved is set only when both pass,
        // and nothing is sent to the server.
        if (TextUtils.isEmpty(title)) {
            getView().showMessage(h.c(R.string.message_tst_input_task_title));
        } else if (taskSettings == null || taskSettings.isEmpty()) {
            getView().showMessage(h.c(R.string.message_tst_select_task_content));
        } else {
            saved = true;
            getView().showMessage(h.c(R.string.message_tst_save_success));
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // The end-date-only callback passes the current startDate back in, so a single end-date
        // edit keeps the start as it is.
        serialSaver = new SerialTaskSettingSaver(new SettingsEventListener() {
            @Override
            public void onDatesChanged(String start, String end) {
                AssignTaskPresenterNew.this.setDateRange(start, end);
            }

            @Override
            public void onEndDateChanged(String end) {
                AssignTaskPresenterNew.this.setDateRange(startDate, end);
            }
        });

        // The presenter is passed as the helper's WorkcellSettingsListener. addTaskSetting returns
        // early until this line has run.
        workcellHelper = new DefaultWorkcellHelper(activity, this);
    }

    @Override
    protected void addCurrentGroup() {
        // Marks the current group as wholly selected with a null list and switches to class mode.
        // An existing map is kept, so any other groups already in it stay.
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        userMap.put(groupId, null);
        selectingUsers = false;
    }

    @Override
    public void setTitle(String newTitle, boolean withView) {
        // titleChanged is worked out before title is overwritten, and the comparison is against
        // the default title, not against the previous title.
        updateTitleChanged(newTitle);
        title = newTitle;
        if (withView) {
            getView().showTitle(title);
        }
    }


    private void updateTitleChanged(String title) {
        // The default is always built for the plan type from baseName and the current
        // taskSettingsByType, so the result depends on the settings having been parsed first.
        // Example: if the default comes out as X, newTitle X gives false, and any other text,
        // including null, gives true.
        String defaultTitle = WorkcellTitleUtil.defaultTitle(eWorkcellType.plan, baseName, taskSettingsByType);
        titleChanged = !defaultTitle.equals(title);
    }

    public String getTitle() {
        return title;
    }

    public boolean canGoNext() {
        // Next is allowed only with task settings, at least one receiver group and a title, and a
        // chat production setting also needs a qualified score. Example: settings present, userMap
        // {g1: null}, title set and chat production present with qualifiedScore empty gives false.
        boolean disableNext = taskSettings == null || taskSettings.isEmpty() || userMap == null || userMap.isEmpty()
                || TextUtils.isEmpty(title);

        if (!disableNext && taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            disableNext |= TextUtils.isEmpty(qualifiedScore);
        }

        return !disableNext;
    }


    @Override
    public void loadWorkcell(String workcellId) {
        // An empty id does nothing, and no loading is shown.
        if (!TextUtils.isEmpty(workcellId)) {
            activity.showLoading();
            Services.workcellService.getWorkcell(workcellId, (resp, ex) -> {
                activity.hideLoading();
                // Nothing is applied unless the response check passes.
                if (ResponseChecker2.check(activity, resp, ex, h.c(R.string.description_hqzynr))) {
                    // setWorkcell runs before setTitle, so taskSettingsByType already holds the
                    // loaded types when titleChanged is recomputed. fillExtendConfigs is false
                    // here, so chat production configs keep the server's values.
                    setWorkcell(resp.workcell, false);
                    setTitle(resp.workcell.title, true);
                    setDesc(resp.workcell.desc, true);
                    setRemark(resp.workcell.remark, true);
                    onWorkcellLoaded();
                    // The response can arrive after the view is detached, so the view is checked
                    // before the settings are shown.
                    if (getView() != null) {
                        getView().showTaskSettings(taskSettingsByType);
                    }
                }
            });
        }
    }

    @Override
    public void onTaskSettingsSelected(List<STaskSetting> taskSettings) {
        // The list is stored at once and a new workcell is always created for it, even if one is
        // already held. The reply replaces workcell, and the settings are then taken from it.
        this.taskSettings = taskSettings;
        createWorkcellWithSettings(taskSettings, (resp) -> {
            updateWorkcell(resp.workcell);
            applyTaskSettings(workcell);
        });
    }

    @Override
    protected void setWorkcell(SWorkcell workcell, boolean fillExtendConfigs) {
        // Must run before this.workcell is replaced, because it compares the old workcell's
        // settings with the new one's.
        checkTaskSettingsChanged(workcell);

        this.workcell = workcell;

        // Rebuilds taskSettings and taskSettingsByType from the new workcell before refresh runs.
        parseTaskSettings(this.workcell, fillExtendConfigs);

        refresh(); // 刷新
    }

    /**
     * Replies from create, settings update and edit all come through here with fillExtendConfigs
     * true, so the locally entered chat production values are written over the returned configs.
     */
    private void updateWorkcell(SWorkcell workcell) {
        setWorkcell(workcell, true);
    }

    private void checkTaskSettingsChanged(SWorkcell workcell) {
        // Nothing is compared when either workcell or either settings list is missing, so the
        // first workcell loaded never sets the flag.
        if (this.workcell == null || workcell == null || this.workcell.taskSettings == null || workcell.taskSettings == null) {
            return;
        }

        // Settings are compared by id at each position. Old [a, b] against new [b, a] differs at
        // index 0 and sets the flag, while a reload in the same order leaves the flag as it was.
        // Null entries in the old list are skipped.
        if (this.workcell.taskSettings.size() != workcell.taskSettings.size()) {
            taskSettingsChanged = true;
        } else {
            for (int i = 0; i < this.workcell.taskSettings.size(); i++) {
                STaskSetting setting1 = this.workcell.taskSettings.get(i);
                STaskSetting setting2 = workcell.taskSettings.get(i);
                if (setting1 != null) {
                    if (!setting1.id.equals(setting2.id)) {
                        taskSettingsChanged = true;
                        break;
                    }
                }
            }
        }
    }

    public void editTask(eTaskType type) {
        // A type not yet in taskSettingsByType opens the add flow; a null type or one already
        // present opens the editor instead.
        if (type != null && !taskSettingsByType.containsKey(type)) {
            addTaskSetting(type);
        } else {
            if (workcell == null) {
                // With no workcell yet, one is created from the current settings before the editor
                // opens, because the editor is given a workcell id.
                createWorkcellWithSettings(taskSettings, resp -> onWorkcellCreatedForEdit(type, resp));
            } else {
                // With an existing workcell the editor opens right away. The last flag is on only
                // while the task is unpublished.
                EditTaskActivityNew_V.startForType(activity, workcellType, type, workcell.workcellId, workcell.title,
                        false, true, !published, (r, d)-> onEditExistingResult(r, d));
            }
        }
    }

    private void onWorkcellCreatedForEdit(eTaskType type, WorkcellResponse resp) {
        // A null reply skips the update, and the editor then opens on whatever workcell is already
        // held.
        if(resp != null) {
            updateWorkcell(resp.workcell);
        }
        EditTaskActivityNew_V.startForType(activity, workcellType, type, workcell.workcellId, workcell.title,
                true, true, !published, (r, d)-> onEditCreatedResult(r, d));
    }

    private void onEditCreatedResult(int resultCode, Intent d) {
        // Only RESULT_OK is handled. The edited workcell comes back in the intent extra and is
        // reparsed with the local chat production values before the view refreshes.
        if (resultCode == Activity.RESULT_OK) {
            this.updateWorkcell(InputUtils.readExtra(d, SWorkcell.class));
            applyTaskSettings(workcell);
        }
    }

    private void onEditExistingResult(int resultCode, Intent d) {
        // Handled the same way as the result after creating a workcell for editing, and a
        // cancelled edit leaves the state untouched.
        if (resultCode == Activity.RESULT_OK) {
            this.updateWorkcell(InputUtils.readExtra(d, SWorkcell.class));
            applyTaskSettings(workcell);
        }
    }

    public void addTaskSetting(eTaskType type) {
        // Returns without action before init and after release, while the helper is null.
        if (workcellHelper == null) {
            return;
        }

        // Chat production opens a config screen seeded with a freshly built extend config; every
        // other type goes straight to openTaskType.
        if (type == eTaskType.chatProduction) {
            workcellHelper.openConfig(new TaskSettingConfig(type, TaskSettingConfig.buildExtendConfig()));
        } else {
            workcellHelper.openTaskType(type);
        }
    }

    public void selectClass() {
        // Leaving user mode discards the user picks, so per-user lists from the other mode are not
        // assigned alongside the classes.
        if (selectingUsers) {
            userMap = null;
        }

        // Inside a known group no picker opens. That group is selected whole, and the view gets -1
        // as the count together with extra.
        if (!TextUtils.isEmpty(groupId)) {
            addCurrentGroup();
            if (getView() != null) {
                getView().showSelectedCount(-1, extra);
            }
        } else {
            selectingUsers = false;
            // groupList from the previous pick is passed in as the default selected groups.
            SelectClassConfig config = new SelectClassConfig(false, false, true, null,true, false);
            if (groupList != null && groupList.groupInfoList != null) {
                config.setDefSelectGroupList(groupList.groupInfoList);
            }
            config.setActivityListenerCreator(AssignTaskGroupRequester.requesterCreator());

            iActivityListenerCreator<SelectGroupListener> creator;
            creator = SelectGroupQP.listenerCreator();

            Intent intent = new Intent(activity, GroupListActivityNewPort.class);
            intent.putExtra("mCanCreateClass", true);
            intent.putExtra("showEnjoyBtn", false);
            intent.putExtra("kSelectClassConfig", config);
            intent.putExtra("kActivityLisstenerCreator", creator);
            activity.startForResult(intent, (r, d) -> onClassSelected(r, d));
        }
    }

    private void onClassSelected(int resultCode, Intent d) {
        // Cancelled or empty results are ignored. A stored groupList becomes the default selection
        // the next time the picker opens.
        if(resultCode == Activity.RESULT_OK && d != null) {
            groupList = InputUtils.readExtra(d, GroupList.class);
            applySelection(null, groupList);
        }
    }

    public void selectUser() {
        // Coming from class mode, both the group entries and the remembered class selection are
        // dropped.
        if (!selectingUsers) {
            userMap = null;
            groupList = null;
        }

        selectingUsers = true;

        // When users are already picked, the dialog edits that selection instead of opening a
        // full-screen picker again.
        if (userMap != null && !userMap.isEmpty()) {
            if (userSelectorDialog == null) {
                userSelectorDialog = new UserSelectorDialog(activity,
                        new SelectUserParameter(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate),
                        (groups) -> onDialogUsersSelected(groups));
            }

            userSelectorDialog.setUsers(new UserGroupList(userMap));
            userSelectorDialog.show(groupId);
        } else { // 不走用户选择对话框，进全屏界面
            // With a known group, users are picked from that group only, and the result is stored
            // under groupId.
            if (!TextUtils.isEmpty(groupId)){
                SelectUserParameterQP qp = new SelectUserParameterQP(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate);
                qp.setAssignParam(title, groupId, workcell != null ? workcell.workcellId : null, -1, "");
                SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy), groupId, null, qp, (r, d) -> onGroupUsersSelected(r, d));
                return;
            }

            // With no group and no earlier picks, the group list opens with user selection shown,
            // and its result replaces the whole map.
            iActivityListenerCreator creator = SelectGroupAssignHomeworkQP.assignListenerCreator(1, "", title, workcellType, true);
            SelectClassConfig config = new SelectClassConfig(false, false, true);
            config.setHasAuthor(false);
            config.setShowSelectUser(true);

            GroupListActivityNewPort.start(activity, creator, h.c(R.string.title_xzxy), config, (r, d) -> onUsersSelected(r, d));
        }
    }

    private void onGroupUsersSelected(int resultCode, Intent d) {
        if (resultCode == Activity.RESULT_OK && d != null) {
            // Picks for the current group replace any earlier list for that group.
            UserGroupList users = InputUtils.readExtra(d, UserGroupList.class);
            putGroupUsers(groupId, users);
        }
    }

    private void onUsersSelected(int resultCode, Intent d) {
        if (resultCode == Activity.RESULT_OK && d != null) {
            UserGroupList users = InputUtils.readExtra(d, UserGroupList.class);
            applySelection(users, null);
        }
    }

    private void onDialogUsersSelected(UserGroupList users) {
        // The dialog's map replaces the whole selection. The count is the sum of all list sizes,
        // for example {g1: [u1, u2], g2: [u3]} shows 3.
        userMap = users.mUsersMap;

        if (getView() != null) {
            int count = 0;
            for(List<SUser> list : userMap.values()) {
                count += list.size();
            }

            getView().showSelectedCount(count, null);
        }
    }

    private void putGroupUsers(String groupId, UserGroupList users) {
        List<SUser> userList = users.users;
        // An empty pick leaves the previous selection and count untouched.
        if (userList == null || userList.isEmpty()) {
            return;
        }

        if (userMap == null) {
            userMap = new HashMap<>();
        }

        // Other groups already in the map keep their lists.
        userMap.put(groupId, userList);


        if (getView() != null) {
            int count = 0;
            for(List<SUser> list : userMap.values()) {
                count += list.size();
            }
            getView().showSelectedCount(count, null);
        }
    }

    private void applySelection(UserGroupList users, GroupList gl) {
        // Proceeds only with a non-empty user result or a non-empty group list; anything else
        // leaves the selection as it was.
        if (!((users != null && users.mUsersMap != null && users.users != null && !users.users.isEmpty())
                || (gl != null && gl.groupInfoList != null && !gl.groupInfoList.isEmpty()))) {
            return;
        }

        // A user result replaces the map wholesale and shows the summed count.
        if(gl == null){
            userMap = users.mUsersMap;
            if(getView() != null){
                int count = 0;
                for(List userList : userMap.values()){
                    count += userList.size();
                }
                getView().showSelectedCount(count, null);
            }
            return;
        }

        List<String> groupIds = gl.getGroupIds();
        if (userMap == null) {
            userMap = new HashMap<>();
        }

        // Group picks are added with null lists on top of any entries already present, so a group
        // chosen earlier stays selected.
        for (String groupId : groupIds) {
            userMap.put(groupId, null);
        }

        if (getView() != null) {
            // Whole-group picks report -1 instead of a head count, together with the group names.
            getView().showSelectedCount(-1, getGroupNames(gl.groupInfoList));
        }
    }

    /**
     * Turns a receiver map into a map from group id to user id lists and hands it to callback.
     */
    private void getTargetIdsMap(Map<String, List<SUser>> map, ResultCallback<Map<String, List<String>>> callback) {
        Map<String, List<String>> receiverMap = new HashMap<>();

        // In user mode the result is built synchronously, and groups with a null or empty list are
        // left out. Example: {g1: [u1, u2], g2: null} gives {g1: [id1, id2]}.
        if (selectingUsers) {
            if (map != null) {
                for (String groupId : map.keySet()) {
                    List<String> userIds = new ArrayList<>();
                    List<SUser> users = map.get(groupId);
                    if (users == null || users.isEmpty()) {
                        continue;
                    }

                    for (SUser user : users) {
                        userIds.add(user.userId);
                    }
                    receiverMap.put(groupId, userIds);
                }
            }
            callback.onFinish(receiverMap);
        } else {
            if (map != null) {
                // In class mode each group's member ids are requested, and one wait is registered
                // per group; callback fires once every wait has finished.
                AsyncCallbackGroup callbackGroup = new AsyncCallbackGroup("getTargetIdsMap");

                for (String groupId : map.keySet()) {
                    BooleanCallback taskCallback = callbackGroup.addWait("getGroupInfo" + groupId);
                    getGroupMemberIds(groupId, (list) -> {
                        // Outside the sale config every group counts as ok and is kept with a null
                        // list. In the sale config a group whose fetch failed or returned nobody
                        // is reported as not ok and is left out.
                        boolean ok = AppGlobals.config.isSale() ? (list != null && !list.isEmpty()) : true;
                        taskCallback.onFinish(ok);
                        if (ok) {
                            receiverMap.put(groupId, list);
                        }
                    });
                }

                // callback gets receiverMap whatever the combined ok flag is.
                callbackGroup.whenAllDone((ok) -> callback.onFinish(receiverMap));
            } else {
                callback.onFinish(receiverMap);
            }
        }
    }

    private void getGroupMemberIds(String groupId, ResultCallback<List<String>> callback) {
        // Outside the sale config no request is made and the callback receives null at once.
        if (!AppGlobals.config.isSale()) {
            callback.onFinish(null);
            return;
        }

        List<String> idList = new ArrayList<>();
        // On a failed check or a null user list the callback still runs, with an empty list.
        WorkcellApi.UserListApi.getGroupMembers(groupId, null, 0, 0, (resp, ex) -> {
            if (ResponseChecker2.check(activity, resp, ex, h.c(R.string.description_hqcy)) && resp.users != null) {
                // Fetched users go into the user cache, and the current user is left out of the id
                // list.
                AppGlobals.appServices.userCache.cache(resp.users);

                for (int i = 0; i < resp.users.size(); i++) {
                    if(!AppGlobals.session.isCurrentUser(resp.users.get(i))) {
                        idList.add(resp.users.get(i).userId);
                    }
                }
            }

            callback.onFinish(idList);
        });
    }

    // 保存进度
    public void saveProgress() {
        // Task content is required before anything is saved.
        if (taskSettings == null || taskSettings.isEmpty()) {
            ToastUtil.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        boolean saveSerial = false;
        // 口语秀分数需要另外验证保存
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            // A chat production task cannot be saved without a qualified score. Otherwise its
            // settings are resent only when isChatProductionChanged reports a change, after
            // applyChatProductionConfig has updated them.
            if (TextUtils.isEmpty(qualifiedScore)) {
                ToastUtil.show(activity, R.string.message_tst_input_task_qualified_score);
                return;
            } else {
                List<STaskSetting> settings = taskSettingsByType.get(eTaskType.chatProduction);
                saveSerial = isChatProductionChanged(settings);
                if (saveSerial) {
                    applyChatProductionConfig(settings);
                }
            }
        }


        // With a workcell, changed chat settings are saved first and the base info after. When
        // nothing changed, the detail screen opens directly.
        if (workcell != null) {
            if (saveSerial) {
                activity.showLoading();
                SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, (resp) -> onSerialSavedForProgress(resp));
            } else {
                if (isBaseInfoUnchanged()) {
                    // 标题和备注都未修改，直接显示任务详情
                    showTaskDetail(workcell);
                } else {
                    if (TextUtils.isEmpty(title)) {
                        // An empty title is saved as the untitled placeholder text.
                        saveWorkcellInfo(titleChanged, h.c(R.string.description_untitle_task), (resp) -> onUntitledSaved(resp));
                    } else {
                        saveWorkcellInfo(titleChanged, title, (resp) -> onTitleSavedForProgress(resp));
                    }
                }
            }
        } else {
            // Without a workcell, one is created with the current title and remark and the
            // settings, and the detail screen opens on it without a separate base info save.
            createWorkcellWithSettings(taskSettings, resp -> onProgressCreated(resp));
        }
    }

    private void onSerialSavedForProgress(WorkcellResponse resp) {
        activity.hideLoading();
        // The saved reply becomes the current workcell, so the next check compares the entered
        // title and desc with what the server returned.
        workcell = resp.workcell;
        if (isBaseInfoUnchanged()) {
            showTaskDetail(workcell);
        } else {
            saveWorkcellInfo(titleChanged, title, (r)-> onProgressSaved(r));
        }
    }

    private void onProgressSaved(WorkcellResponse resp) {
        // The detail screen opens on the reply, but workcell keeps its earlier value.
        if (resp != null) {
            showTaskDetail(resp.workcell);
        }
    }


    private void onUntitledSaved(WorkcellResponse resp) {
        // A null reply opens nothing.
        if (resp != null) {
            workcell = resp.workcell;
            showTaskDetail(workcell);
        }
    }

    private void onTitleSavedForProgress(WorkcellResponse resp) {
        if (resp != null) {
            workcell = resp.workcell;
            showTaskDetail(workcell);
        }
    }

    private void onProgressCreated(WorkcellResponse resp) {
        workcell = resp.workcell;
        showTaskDetail(workcell);
    }


    private void showTaskDetail(SWorkcell workcell) {
        // startDate is passed twice, around a literal "-", and the creator name comes from the
        // session user.
        TaskDetailActivity_V.launchDetailed(activity, workcellType, workcell.title, workcell.workcellId, "", workcell.desc, startDate, "-", startDate, endDate, AppGlobals.session.user.getShowName(), false);
    }

    public void publish() {
        // Checks run in a fixed order: title, content, start date, then receivers. Only the first
        // failure is shown.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(activity, R.string.message_tst_input_task_title);
        } else if (taskSettings == null || taskSettings.size() < 1) {
            ToastUtil.show(activity, R.string.message_tst_select_task_content);
        } else if (TextUtils.isEmpty(startDate)) {
            ToastUtil.show(activity, R.string.message_tst_select_task_start_date);
        } else if (userMap == null || userMap.isEmpty()) {
            ToastUtil.show(activity, R.string.message_tst_select_member);
        } else {
            boolean saveSerial = false;
            // 口语秀分数需要另外验证保存
            if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
                // The same chat production gate as in saveProgress, applied after the other checks
                // have passed.
                if (TextUtils.isEmpty(qualifiedScore)) {
                    ToastUtil.show(activity, R.string.message_tst_input_task_qualified_score);
                    return;
                } else {
                    List<STaskSetting> settings = taskSettingsByType.get(eTaskType.chatProduction);
                    saveSerial = isChatProductionChanged(settings);
                    if (saveSerial) {
                        applyChatProductionConfig(settings);
                    }
                }
            }

            // Every path below that reaches assignToGroups first notifies the view with
            // onAssignStart.
            if (workcell != null) {
                if (saveSerial) {
                    activity.showLoading();
                    SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, (resp) -> onSerialSavedForPublish(resp));
                } else {
                    if (isBaseInfoUnchanged()) {
                        // 标题和备注都未修改，直接布置任务
                        if (getView() != null) {
                            getView().onAssignStart();
                        }
                        assignToGroups(userMap, workcell, startDate, endDate);
                    } else {
                        saveWorkcellInfo(titleChanged, title, (resp) -> onTitleSavedForPublish(resp));
                    }
                }
            } else {
                // A new workcell is created with the title and remark already set, so its reply
                // goes straight to assignment without a base info save.
                createWorkcellWithSettings(taskSettings, resp -> onCreatedForPublish(resp));
            }
        }
    }

    private void onSerialSavedForPublish(WorkcellResponse resp) {
        activity.hideLoading();
        // The reply replaces workcell before the base info is compared, so the check runs against
        // the saved copy.
        workcell = resp.workcell;
        if (isBaseInfoUnchanged()) {
            // 标题和备注都未修改，直接布置任务
            if (getView() != null) {
                getView().onAssignStart();
            }
            assignToGroups(userMap, workcell, startDate, endDate);
        } else {
            saveWorkcellInfo(titleChanged, title, (resp_) -> onTitleSavedAfterSerial(resp_));
        }
    }

    private void onTitleSavedAfterSerial(WorkcellResponse resp_) {
        if (resp_ != null) {
            if (getView() != null) {
                getView().onAssignStart();
            }
            // The saved reply is what gets assigned, though workcell itself is not replaced here.
            assignToGroups(userMap, resp_.workcell, startDate, endDate);
        }
    }

    private void onTitleSavedForPublish(WorkcellResponse resp) {
        if (resp != null) {
            if (getView() != null) {
                getView().onAssignStart();
            }
            assignToGroups(userMap, resp.workcell, startDate, endDate);
        }
    }

    private void onCreatedForPublish(WorkcellResponse resp) {
        if (getView() != null) {
            getView().onAssignStart();
        }
        // workcell is stored before the chain starts, so later checks compare against it.
        workcell = resp.workcell;
        assignToGroups(userMap, workcell, startDate, endDate);
    }

    private void createWorkcellWithSettings(List<STaskSetting> settings, final ResultCallback<WorkcellResponse> callback) {
        // Loading goes through the view and is hidden as soon as the create call returns, before
        // the settings are sent.
        getView().showLoading();
        SWorkcellArgu arg = new SWorkcellArgu();
        arg.desc = "";
        arg.remark = remark;
        // A missing title is sent as the untitled placeholder; desc is always empty and the label
        // type is fixed.
        arg.title = TextUtils.isEmpty(title) ? h.c(R.string.description_untitle_task) : title;
        arg.workcellType = workcellType;
        arg.labelType = eLabelType.internalTrainingCourse;

        Services.workcellService.create(arg, (resp, ex) -> {
            getView().hideLoading();
            // Only a successful create that returns a workcell continues. The settings are then
            // pushed to that workcell and callback is handed on to that save, so callback is never
            // called after a failed create.
            if (ResponseChecker2.check(activity, resp, ex, h.c(R.string.tst_c_jian), false) && resp.workcell != null) {
                SerialTaskSettingSaver.updateTaskSettings(activity, resp.workcell.workcellId, settings, resp, callback);
            }
        });
    }

    public void saveBaseInfo(final BooleanCallback callback) {
        // With no workcell there is nothing to save, and this is reported as false.
        if (workcell == null) {
            callback.onFinish(false);
            return;
        }

        boolean saveSerial = false;
        // 口语秀分数需要另外验证保存
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(qualifiedScore)) {
                ToastUtil.show(activity, R.string.message_tst_input_task_qualified_score);
                return;
            } else {
                List<STaskSetting> settings = taskSettingsByType.get(eTaskType.chatProduction);
                saveSerial = isChatProductionChanged(settings);
                if (saveSerial) {
                    applyChatProductionConfig(settings);
                }
            }
        }

        // When the chat settings changed, they are saved first and the base info after, and that
        // path opens the detail screen rather than calling callback.
        if (saveSerial) {
            activity.showLoading();
            SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, (resp) -> onSerialSavedForBaseInfo(resp));
        } else {
            saveWorkcellInfo(titleChanged, title, (resp) -> notifySaved(callback, resp));
        }
    }

    private void onSerialSavedForBaseInfo(WorkcellResponse resp) {
        activity.hideLoading();
        saveWorkcellInfo(titleChanged, title, (resp_) -> onBaseInfoSaved(resp_));
    }

    private void onBaseInfoSaved(WorkcellResponse resp_) {
        if (resp_ != null) {
            showTaskDetail(resp_.workcell);
        }
    }

    /**
     * True when a reply came back, false otherwise.
     */
    private static void notifySaved(BooleanCallback callback, WorkcellResponse resp) {
        callback.onFinish(resp != null);
    }

    private void assignToGroups(Map<String, List<SUser>> userMap, final SWorkcell workcell, final String startDate, final String endDate) {
        // Each call handles one group and the success handler calls back in, so userMap works as a
        // queue that shrinks by one group per round.
        if (userMap == null  || workcell == null) {
            return;
        }

        // An empty map ends the chain: waitingForGroups is set and onAssignFinished is posted 500
        // ms later on the app handler.
        if (userMap.size() == 0) {
            waitingForGroups = true;
            AppGlobals.appServices.handler.postDelayed(() -> notifyAssignFinished(), 500);
            return;
        }

        if (selectingUsers) {
            // Loops over a copy of the keys because entries are removed inside the loop. Entries
            // with a null key or a null list are dropped, and the first group with a list has ids
            // resolved for the whole map while only that group is assigned. Example: for {g1:
            // [u1], g2: null}, g2 is dropped whenever the loop reaches it, and g1 is assigned with
            // u1's id.
            for (String groupId : new ArrayList<>(userMap.keySet())) {
                if (groupId != null && userMap.get(groupId) != null) {
                    getTargetIdsMap(userMap, (map) -> assignGroupFromMap(workcell, groupId, startDate, endDate, userMap, map));
                    return;
                } else {
                    userMap.remove(groupId);
                }
            }
            // Every entry left was dropped, so the chain reports its end.
            assignToGroups(userMap, workcell, startDate, endDate);
        } else {
            // Class mode takes whichever key the map's iteration yields first and resolves that
            // group's member ids.
            List<String> keyList = new ArrayList<>(userMap.keySet());
            String groupId = keyList.get(0);
            getGroupMemberIds(groupId, (list) -> assignGroupFromList(workcell, groupId, startDate, endDate, list));
        }
    }

    /**
     * Skipped if the view was detached while the delayed post waited.
     */
    private void notifyAssignFinished() {
        if (getView() != null) {
            getView().onAssignFinished();
        }
    }

    private void assignGroupFromMap(SWorkcell workcell, String key, String startDate, String endDate, Map<String, List<SUser>> map, Map<String, List<String>> targetIds) {
        // Only the current key's ids are taken from the map built for all groups. The key is then
        // removed, so the next round moves on.
        List<String> users = targetIds.get(key);
        assignGroup(workcell, key, users, startDate, endDate);
        map.remove(key);
    }

    private void assignGroupFromList(SWorkcell workcell, String key, String startDate, String endDate, List<String> users) {
        assignGroup(workcell, key, users, startDate, endDate);
        // Removes from the field, which is the same map that every caller passes to
        // assignToGroups.
        userMap.remove(key);
    }

    private void assignGroup(SWorkcell workcell, String key, List<String> users, String startDate, String endDate) {
        SGroupWorkcellArgu arg = buildGroupWorkcellArgu(workcell, key, users, startDate, endDate);
        // The next round starts only from this post's reply.
        Services.workcellService.postGroupWorkcell(arg, (result, ex) -> onGroupAssigned(workcell, startDate, endDate, result, ex));
    }

    private void onGroupAssigned(SWorkcell workcell, String startDate, String endDate, ServiceResult result, Exception ex) {
        // On success the chain continues with the field map, which no longer holds the group just
        // posted.
        if (ResponseChecker2.check(activity, result, ex, h.c(R.string.message_tst_bzzy), false)) {
            assignToGroups(userMap, workcell, startDate, endDate);
        } else {
            // A failed group stops the chain, and the view hears of the failure.
            if (getView() != null) {
                getView().onAssignFailed();
            }
        }
    }

    private SGroupWorkcellArgu buildGroupWorkcellArgu(SWorkcell workcell, String key, List<String> users, String startDate, String endDate) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = workcell.workcellId;
        argu.title = workcell.title;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.groupId = key;
        // A null id list is passed on as is, which happens in class mode outside the sale config.
        argu.userIds = users;

        return argu;
    }

    /**
     * 读取任务设置并按任务类型分组
     */
    private void parseTaskSettings(SWorkcell workcell, boolean fillExtendConfigs) {
        // fillExtendConfigs is true when settings come back from an edit. Chat production extend configs
        // are then overwritten with the entered studyCount and qualifiedScore, so local input
        // survives the reload.
        List<STaskSetting> settings = workcell.taskSettings;

        // taskSettings gets a copy in server order before the sort below, which reorders
        // workcell.taskSettings itself by type.
        this.taskSettings = new ArrayList<>();
        // The grouping is rebuilt from scratch, so types missing from the new workcell disappear
        // from it.
        taskSettingsByType.clear();
        if (settings != null && !settings.isEmpty()) {
            this.taskSettings.addAll(settings);

            // Collections.sort is stable, so settings of one type keep their server order inside
            // their group.
            Collections.sort(settings, (setting1, setting2) -> compareTaskType(setting1, setting2));

            for (STaskSetting setting : settings) {
                // Settings without a type stay in taskSettings but are not grouped.
                if (setting.taskType == null) {
                    continue;
                }

                // The configs are edited in place on setting objects shared with taskSettings, so
                // that list sees the same values.
                if (setting.taskType == eTaskType.chatProduction && fillExtendConfigs) {
                    List<ExtendConfig> configList = setting.extendConfigs;
                    if (configList != null && !configList.isEmpty()) {
                        for (ExtendConfig config : configList) {
                            if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {
                                config.configValue = studyCount;
                            }
                            if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                                config.configValue = qualifiedScore;
                            }
                        }
                    }
                }

                List<STaskSetting> list = taskSettingsByType.get(setting.taskType);
                if (list == null) {
                    list = new ArrayList<>();
                    taskSettingsByType.put(setting.taskType, list);
                }
                list.add(setting);
            }
        }
    }

    private static int compareTaskType(STaskSetting o1, STaskSetting o2) {
        // Enum compareTo orders by declaration order, so settings are grouped in the order the
        // task types are declared. Settings without a type go last.
        return Comparator.nullsLast(Comparator.<eTaskType>naturalOrder()).compare(o1.taskType, o2.taskType);
    }

    @Override
    public void onTaskSettingsChanged(List<STaskSetting> settings) {
        // The list is stored first. With no workcell a new one is created from it; otherwise the
        // settings are saved onto the existing workcell. Either way the editor then opens for the
        // whole workcell.
        this.taskSettings = settings;
        if (workcell == null) {
            createWorkcellWithSettings(settings, (resp) -> onSettingsWorkcellCreated(resp));
        } else {
            if (settings != null && settings.size() > 0) {
                eTaskType type = settings.get(0).taskType;
            }
            SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, settings, null, (resp) -> onSettingsWorkcellUpdated(resp));
        }
    }


    private void onSettingsWorkcellCreated(WorkcellResponse resp) {
        // The editor opens on the workcell just taken from the reply.
        updateWorkcell(resp.workcell);
        EditTaskActivityNew_V.startForWorkcell(activity, workcellType, workcell.workcellId, workcell.title,
                false, true, (r, d) -> onSettingsCreatedResult(r, d));
    }

    private void onSettingsCreatedResult(int resultCode, Intent d) {
        // Handled like the other editor results: only RESULT_OK reparses the returned workcell.
        if (resultCode == Activity.RESULT_OK) {
            this.updateWorkcell(InputUtils.readExtra(d, SWorkcell.class));
            applyTaskSettings(workcell);
        }
    }

    private void onSettingsWorkcellUpdated(WorkcellResponse resp) {
        updateWorkcell(resp.workcell);
        EditTaskActivityNew_V.startForWorkcell(activity, workcellType, workcell.workcellId, workcell.title,
                false, true, (r, d) -> onSettingsUpdatedResult(r, d));
    }

    private void onSettingsUpdatedResult(int resultCode, Intent d) {
        if (resultCode == Activity.RESULT_OK) {
            this.updateWorkcell(InputUtils.readExtra(d, SWorkcell.class));
            applyTaskSettings(workcell);
        }
    }

    private void applyTaskSettings(SWorkcell workcell) {
        // Must follow updateWorkcell, which has already rebuilt taskSettingsByType. taskSettings
        // now points at the workcell's own list, already sorted by type.
        this.taskSettings = workcell.taskSettings;
        if (getView() != null) {
            getView().refreshTaskSettings(taskSettingsByType);
        }
    }

    /**
     * Single-setting change notices are accepted and have no effect here.
     */
    @Override
    public void onTaskSettingChanged(STaskSetting setting) {
    }

    /**
     * 清除引用
     */
    @Override
    public void release() {
        // Collections are cleared in place, which also empties them for anything holding the same
        // list, such as a workcell whose list was adopted by applyTaskSettings.
        if (userMap != null) {
            userMap.clear();
        }

        if (taskSettings != null) {
            taskSettings.clear();
        }

        // After this, addTaskSetting does nothing.
        serialSaver = null;
        workcellHelper = null;
        activity = null;
    }

    /**
     * 标题和备注是否都未修改
     */
    public boolean isBaseInfoUnchanged() {
        // Needs a workcell. Only the title and desc are compared with the held workcell; remark is
        // not part of the check.
        return workcell.title.equals(title) && !isDescChanged();
    }

    /**
     * 判断备注是否有修改
     * @return
     */
    private boolean isDescChanged() {
        boolean changed = false;
        // An empty stored desc matches a null or empty entry. Example: a stored "" with desc null
        // is unchanged, while a stored "abc" with desc null is changed.
        if (TextUtils.isEmpty(workcell.desc)) {
            changed = !TextUtils.isEmpty(desc);
        } else {
            changed = !workcell.desc.equals(desc);
        }

        return changed;
    }

    /**
     * 显示底部操作菜单
     */
    public void showActionSheet() {
        // Looks up an existing sheet by its class-name tag, so repeated calls reuse one fragment.
        CommonBottomSheetDialogFragment sheetDialogFragment = (CommonBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (sheetDialogFragment == null) {
            sheetDialogFragment = new CommonBottomSheetDialogFragment(activity, itemActions);
            // The click listener is attached only to a newly made sheet. A reused sheet keeps the
            // listener it already had and only gets fresh items.
            sheetDialogFragment.setOnItemClickListener(type -> onItemAction(type));
        } else {
            sheetDialogFragment.setItems(itemActions);
        }

        // A fragment that is already added is not shown again.
        if (!sheetDialogFragment.isAdded()) {
            sheetDialogFragment.show(activity.getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
        }
    }

    private void onItemAction(CommonBottomSheetDialogFragment.eItemActionType type) {
        // Only class and user selection are handled; other action types do nothing here.
        switch (type) {
            case SELECT_CLASS:
                selectClass();
                break;
            case SELECT_USER:
                selectUser();
                break;
        }
    }
}
