/*
 * Builds a serial task that spans several days. The presenter creates or updates the workcell on
 * the server, keeps one DayItem per day and holds the task settings of the selected day, then
 * assigns the finished workcell to classes or to picked users. Day-count changes go through
 * setDays or updateDays, then syncDayList and refreshDateRange. Settings for the current day are
 * posted one at a time by saveSettingsSequentially and read back through loadAssignments into
 * taskSettingsByType. Members are held either as groupIds or as usersMap, and each selection path
 * clears the other. Assignment walks those collections one target per server round trip and
 * removes each target as it goes.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignTaskGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.TaskTypeChooser;
import com.quanevan.tyty.inst.ui.homework.workcell.WorkcellHelper;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Presenter for the serial-task screen. It also receives the workcell helpers' callbacks, because
 * it passes itself to each helper in onIntentReceived.
 */
public class AssignSerialTaskPresenterNew extends TaskPresenterNew<SerialTaskView> implements WorkcellHelper.WorkcellSettingsListener {
    // 作业类型
    private eWorkcellType workcellType = eWorkcellType.serial;
    /**
     * Task type picked for the workcell. When it is still null, refreshTaskType fills it with the
     * first entry of taskTypes, and createWorkcell falls back to defaultTaskType.
     */
    private eTaskType taskType;
    /**
     * Ids of the classes the task will be assigned to. assignToGroups removes entries from it
     * during assignment, so the list is empty once every class has been sent.
     */
    private List<String> groupIds = new ArrayList<>();
    /**
     * Picked users keyed by group id. assignToGroups drains it one entry at a time once groupIds
     * is empty, and setSelectedGroups sets it to null.
     */
    private Map<String, List<SUser>> usersMap = new HashMap<>();
    /**
     * Set to true only by markChangedSettings, when an incoming workcell's settings differ in
     * count or in id order. It is never reset in this class.
     */
    public boolean taskSettingsChanged;

    // 作业任务设置
    public List<STaskSetting> taskSettings;
    // 练习设置
    private WorkcellHelper.SerialWorkcellHelper taskSettingHelper;
    /**
     * Handles video and custom task types in openTaskEditor.
     */
    private WorkcellHelper.VideoCustomWorkcellHelper customTaskHelper;
    /**
     * Handles the examination-paper task type in openTaskEditor.
     */
    private WorkcellHelper.ExaminationPaperWorkcellHelper examPaperHelper;

    /**
     * Created lazily on the first selectMembers call that finds users already picked, then reused
     * so later calls only refresh its users and group.
     */
    private UserSelectorDialog userSelector;
    // 保存失败的任务设置
    private List<STaskSetting> failedSettings = new ArrayList<>();
    // 保存成功的任务设置
    private List<STaskSetting> savedSettings = new ArrayList<>();
    private boolean titleChanged;
    /**
     * Host activity for the dialogs, pickers and helpers. onDestroy sets it to null.
     */
    private BaseActivity activity;

    public AssignSerialTaskPresenterNew(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    protected void onSettingsLoaded(List<STaskSetting> settings) {

    }

    /**
     * Changes the number of days and keeps the server in step. Without a workcell it first creates
     * one with this duration. Otherwise it pushes the new duration and rolls back on failure in
     * onDaysUpdated.
     */
    public void setDays(int days) {
        this.days = days;
        // dayList is resized before any server call, so the day grid already matches the requested
        // count while the request is pending.
        syncDayList();

        if (workcell == null) {
            createWorkcell(response -> {
                onDaysSetAndFetched(days,response);
            });
        } else {
            // Captured before updateDuration writes the new value into workcell.duration, so a
            // failed update can restore it.
            int oldDays = workcell.duration;
            updateDuration(this.days,response -> {
                onDaysUpdated(days, oldDays, response);
            });
        }
    }

    /**
     * A null response means updateDuration reported a failure. Because updateDuration had already
     * written the new duration into the workcell, both the presenter's days and workcell.duration
     * go back to oldDays, and the day list is resized to match.
     */
    private void onDaysUpdated(int days, int oldDays, WorkcellResponse response){
        if (response == null) {
            // 修改失败，恢复原天数
            this.days = workcell.duration = oldDays;
            syncDayList();
            return;
        }
        applyWorkcell(response.workcell);

        getView().showDays(days);
        refreshDateRange();
    }

    /**
     * Only reached after a successful create, because onWorkcellCreated calls the callback only
     * when the response check passes.
     */
    private void onDaysSetAndFetched(int days,WorkcellResponse response){
        applyWorkcell(response.workcell);
        getView().showDays(days);
        refreshDateRange();
    }

    /**
     * 初始化各类任务设置的助手
     */
    @Override
    public void onIntentReceived(Intent intent) {
        // The helpers are built after the superclass has read the intent, and each takes this
        // presenter as its settings listener.
        super.onIntentReceived(intent);
        taskSettingHelper = new WorkcellHelper.SerialWorkcellHelper(activity, this);
        customTaskHelper = new WorkcellHelper.VideoCustomWorkcellHelper(activity, this);
        examPaperHelper = new WorkcellHelper.ExaminationPaperWorkcellHelper(activity, this);
    }

    /**
     * 本地保存：检查标题和任务内容
     */
    public void saveDraft() {
        // Saves locally only. Nothing is sent to the server; it just sets the saved flag once a
        // title exists and the workcell has at least one valid day.
        if (TextUtils.isEmpty(title)) {
            getView().showMessage(h.c(R.string.message_tst_input_task_title));
            return;
        }
        // validDays comes from loadValidDays. A value of 0 means no day has content yet, so the
        // draft is rejected with the select-content message.
        if (workcell != null && workcell.validDays != 0) {
            saved = true;
            getView().showMessage(h.c(R.string.message_tst_save_success));
            return;
        }
        getView().showMessage(h.c(R.string.message_tst_select_task_content));
    }

    @Override
    protected void addCurrentGroupId() {
        if (!groupIds.contains(groupId)) {
            groupIds.add(groupId);
        }
    }

    /**
     * 当前作业标题
     */
    public String getTaskTitle() {
        // 未填写标题时使用默认标题
        if (TextUtils.isEmpty(title)) {
            // Used by createWorkcell and checkAndSaveChat so the server always receives a
            // non-empty title.
            return h.c(R.string.description_untitle_task);
        } else {
            return this.title;
        }
    }

    /**
     * 判断当前作业是否完整（不缺标题、设置和成员等信息）
     */
    public boolean isComplete() {
        // workcell没有有效天
        boolean incomplete = (this.workcell == null) || (this.workcell.validDays == 0) ||
                // 缺作业成员
                ((this.groupIds == null || this.groupIds.isEmpty()) && (this.usersMap == null || this.usersMap.isEmpty())) ||
                // 缺标题
                (TextUtils.isEmpty(this.title));
        // An oral-practice (chatProduction) setting also makes the qualified score mandatory. A
        // workcell with such a setting and an empty qualifiedScore counts as incomplete even when
        // everything else is set.
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            incomplete = (incomplete || TextUtils.isEmpty(this.qualifiedScore));
        }
        return !incomplete;
    }

    /**
     * 加载指定的workcellId的任务设置
     *
     * @param finishCallback （WorkcellResponse, Exception）
     */
    @Override
    protected void loadWorkcell(String workcellId, FinishCallback<WorkcellResponse, Exception> finishCallback) {
        // Forwards the server result to finishCallback unchanged; a null callback is allowed and
        // simply skipped by notifyWorkcellFinish.
        WorkcellApi.GroupWorkcellApi.getWorkcell(workcellId, (response, exception) -> {
            notifyWorkcellFinish(finishCallback, response, exception);
        });
    }

    private static void notifyWorkcellFinish(FinishCallback<WorkcellResponse, Exception> finishCallback, WorkcellResponse response, Exception exception) {
        if (finishCallback != null) {
            finishCallback.onFinish(response, exception);
        }
    }

    @Override
    protected void setWorkcell(SWorkcell workcell, boolean isCreated) {
        // Must run while this.workcell still holds the previous workcell, because the comparison
        // is between the old and the new settings.
        markChangedSettings(workcell); // 前要先判断作业任务是否有变化
        this.workcell = workcell;
        this.taskSettings = workcell.taskSettings;
        // The workcell's duration becomes the presenter's day count, and the day list is resized
        // to it before the view is told.
        days = workcell.duration;

        syncDayList();
        getView().showDays(days);

        // 选中第一个taskType
        refreshTaskType();
    }

    /**
     * Every workcell that arrives from create or update goes through setWorkcell with isCreated
     * set to true.
     */
    public void applyWorkcell(SWorkcell workcell) {
        setWorkcell(workcell, true);
    }

    /**
     * 比较变化
     */
    private void markChangedSettings(SWorkcell newWorkcell) {
        // Nothing is compared when either side or either settings list is missing, so the first
        // workcell loaded never marks a change.
        if (workcell == null || newWorkcell == null
                || workcell.taskSettings == null || newWorkcell.taskSettings == null) {
            return;
        }

        if (workcell.taskSettings.size() != newWorkcell.taskSettings.size()) {
            taskSettingsChanged = true;
            return;
        }

        // Compares position by position using ids. For example, old ids [a, b] against new ids [b,
        // a] have the same size but differ at index 0, so the settings count as changed.
        for (int i = 0; i < workcell.taskSettings.size(); i++) {
            STaskSetting ts1 = workcell.taskSettings.get(i);
            STaskSetting ts2 = newWorkcell.taskSettings.get(i);
            if (ts1 != null && !ts1.id.equals(ts2.id)) {
                taskSettingsChanged = true;
                return;
            }
        }
    }

    public void selectTaskType(eTaskType taskType) {
        // A type that has no settings yet opens the editor for a new empty setting. A type that
        // already has settings only refreshes the task list, with that type selected.
        if (!taskSettingsByType.containsKey(taskType)) {
            // 没有指定taskType的设置时，增加空设置
            addTaskOfType(taskType);
        } else {
            getView().updateTaskList(workcellType, taskType, workcell, false, true);
        }
    }

    public void submitTaskSettings() {
        // At least one day is required before settings can be posted, since each setting is saved
        // against a day number.
        if (days <= 0) {
            getView().showError(R.string.description_qsrcgts);
            return;
        }

        if (taskSettings == null) {
            taskSettings = new ArrayList<>();
        }
        // 传出普通作业设置
        saveSettingsSequentially(taskSettings, this::onSettingsSaved);
    }

    /**
     * Receives savedSettings, the list of settings the server accepted. It refreshes the list,
     * clears both bookkeeping lists for the next round, and reloads the current day from the
     * server.
     */
    private void onSettingsSaved(List<STaskSetting> settings) {
        if (getView() != null) {
            getView().updateTaskList(workcellType, null, workcell, true, true);
        }

        // 简单的清空
        savedSettings.clear();
        this.failedSettings.clear();
        loadAssignments();
    }

    public void addTaskOfType(eTaskType type) {
        // 增加新任务
        if (taskSettingHelper == null) {
            return;
        }

        STaskSetting setting = STaskSetting.getEmptyTaskSetting(type);
        openTaskEditor(setting);
    }

    private void openTaskEditor(STaskSetting setting) {
        // Routes by type. Video and custom go to customTaskHelper, examination papers go to
        // examPaperHelper, and practice opens the full editor. Every other type opens the settings
        // editor of taskSettingHelper.
        if (setting.taskType == eTaskType.video || setting.taskType == eTaskType.custom) {
            customTaskHelper.selectContent(setting.taskType, this::onTaskSettingSelected);
        } else if (setting.taskType == eTaskType.examinationPaper) {
            examPaperHelper.selectContent(setting.taskType, this::onTaskSettingSelected);
        } else {
            if (setting.taskType == eTaskType.practice) {
                taskSettingHelper.openEditor(setting, true,null);
            } else {
                taskSettingHelper.openSettingEditor(setting, null);
            }
        }
    }


    /**
     * Posts settings one at a time, always taking index 0 and letting onSettingSaved remove it
     * before recursing. The passed list is consumed in place. When it is empty, finishCallback
     * receives savedSettings and the loading indicator is hidden.
     */
    private void saveSettingsSequentially(List<STaskSetting> settings, ResultCallback<List<STaskSetting>> finishCallback) {
        getView().showLoading();
        if (settings.size() > 0) {
            STaskSetting setting = settings.get(0);
            // Each setting is posted as new: the local id is cleared, and the server id is copied
            // back in onSettingSaved on success.
            setting.isEmpty = false;
            setting.id = "";
            // Day numbers sent to the server are 1-based while dayIndex is 0-based. With dayIndex
            // 2, the setting is saved for day 3.
            WorkcellApi.GroupWorkcellApi.saveSerialSetting(new SerialCustomSettingArgu(setting, dayIndex + 1), workcell.workcellId,
                    (newSetting, exception) -> {
                        onSettingSaved(setting, settings, finishCallback, newSetting, exception);
                    });
        } else {
            finishCallback.onFinish(savedSettings);
            getView().hideLoading();
        }
    }

    /**
     * A failed save does not stop the chain. The setting goes to failedSettings, is still removed
     * from the pending list, and the next one is posted.
     */
    private void onSettingSaved(STaskSetting setting, List<STaskSetting> settings, ResultCallback<List<STaskSetting>> finishCallback, STaskSetting newSetting, Exception exception) {
        getView().hideLoading();
        if (ResponseChecker.check(getView(), newSetting, exception, "", false, true)) {
            setting.id = newSetting.id;
            savedSettings.add(setting);
        } else {
            failedSettings.add(setting);
        }
        // Removing the processed setting is what lets the recursion advance. Without it, index 0
        // would be posted again indefinitely.
        settings.remove(setting);

        // 继续保存，直到所有settings都保存完毕
        saveSettingsSequentially(settings, finishCallback);
    }

    @Override
    protected void refreshTaskType() {
        super.refreshTaskType();

        // Keeps a type already chosen by the user and only defaults to the first available type
        // when none is set.
        if (taskType == null && taskTypes != null && taskTypes.size() > 0) {
            taskType = taskTypes.get(0);
        }
    }

    public void setSelectedGroups(GroupList selectedGroups) {
        // A null or empty selection is ignored, so the previous members stay in place.
        if (selectedGroups == null || selectedGroups.groupInfoList == null || selectedGroups.groupInfoList.isEmpty()) {
            return;
        }
        this.groupList = selectedGroups;

        // 设置所选班级
        this.groupIds = groupList.getGroupIds();
        // Picking classes replaces any individually picked users. assignToGroups then sends to
        // whole classes only.
        this.usersMap = null; //把已选人员清空
        if (getView() != null) {
            int classCount = groupIds.size();
            getView().showSelectedCount(classCount, getGroupNames(groupList.groupInfoList));
        }
    }

    public void setSelectedUsers(UserGroupList userGroups) {
        // An empty user pick is ignored. Otherwise it replaces the class selection, so groupIds is
        // cleared and groupList dropped.
        if (userGroups == null || userGroups.mUsersMap == null || userGroups.users == null || userGroups.users.isEmpty()) {
            return;
        }

        // 设置所选用户
        this.groupIds.clear();
        groupList = null;
        this.usersMap = userGroups.mUsersMap;
        if (getView() != null) {
            int count = 0;
            // The count shown is the total over all groups. For example, 3 users in one group and
            // 2 in another shows 5.
            for (List<SUser> users : usersMap.values()) {
                count += users.size();
            }
            getView().showSelectedCount(count, memberCountText(count));
        }
    }

    /**
     * Chooses one of three pickers. If users were already picked, the dialog reopens on them. If
     * the screen was opened for a class (groupId set), that class's member list is shown.
     * Otherwise the class list opens with user selection enabled.
     */
    public void selectMembers() {
        // 已选择了用户
        if (usersMap != null && !usersMap.isEmpty()) {
            if (userSelector == null) {
                userSelector = new UserSelectorDialog(activity, new SelectUserParameter(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate), this::applyUserGroupList);
            }
            userSelector.setUsers(new UserGroupList(usersMap));
            userSelector.setGroupId(groupId);
            userSelector.show(groupId);
        } else if (!TextUtils.isEmpty(groupId)) {
            SelectUserParameterQP selectUserParameter = new SelectUserParameterQP(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate);
            // The -1 and empty string are passed as they stand to the assign parameters. The
            // workcell id is null until a workcell has been created.
            selectUserParameter.setAssignParam(title, groupId, workcell != null ? workcell.workcellId : null, -1, "");
            SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy), groupId, null, selectUserParameter,
                    this::onUsersPicked);
        } else {
            // 选择分组
            iActivityListenerCreator listenerCreator = SelectGroupAssignHomeworkQP.assignListenerCreator(1, "", title, workcellType, true);
            SelectClassConfig config = new SelectClassConfig(false, false, true);
            config.setHasAuthor(false);
            config.setShowSelectUser(true);
            GroupListActivityNewPort.start(activity, listenerCreator, h.c(R.string.title_xzxy), config, this::onGroupPicked);
        }
    }

    /**
     * The picked users are stored under the screen's own groupId through addUsersForGroup.
     */
    private void onUsersPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            UserGroupList userGroupList = InputUtils.readExtra(data, UserGroupList.class);
            addUsersForGroup(groupId, userGroupList);
        }
    }

    /**
     * Users picked from the class list replace the whole selection through setSelectedUsers.
     */
    private void onGroupPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            UserGroupList userGroupList = InputUtils.readExtra(data, UserGroupList.class);
            setSelectedUsers(userGroupList);
        }
    }

    /**
     * The dialog's result replaces usersMap entirely and clears the class selection, mirroring
     * setSelectedUsers but without its empty-input guard.
     */
    private void applyUserGroupList(UserGroupList userGroupList) {
        // 设置所选用户
        usersMap = userGroupList.mUsersMap;
        this.groupIds.clear();
        groupList = null;

        if (getView() != null) {
            int count = 0;
            for (List<SUser> users : usersMap.values()) {
                count += users.size();
            }
            getView().showSelectedCount(count, memberCountText(count));
        }
    }

    /**
     * Replaces the users of this one group while keeping entries for other groups, then clears the
     * class selection so only users are assigned.
     */
    private void addUsersForGroup(String groupId, UserGroupList userGroupList) {
        if (userGroupList.users == null || userGroupList.users.isEmpty()) {
            return;
        }
        if (usersMap == null) {
            usersMap = new HashMap<>();
        }

        usersMap.put(groupId, userGroupList.users);
        if (getView() != null) {
            int count = 0;
            for (List<SUser> users : usersMap.values()) {
                count += users.size();
            }
            getView().showSelectedCount(count, memberCountText(count));
        }
        groupIds.clear();
        groupList = null;
    }

    private String memberCountText(int count) {
        // Fills the member count into the localized format string.
        return String.format(h.c(R.string.description_task_selected_member_enq_s), count);
    }

    /**
     * Resolves which members of a class receive the task. When the app config is not isSale, the
     * callback gets null right away and no request is made.
     */
    private void fetchGroupUsers(String groupId, ResultCallback<List<String>> finishCallback) {
        if (!AppGlobals.config.isSale()) {
            finishCallback.onFinish(null);
            return;
        }

        List<String> needUserIds = new ArrayList<>();
        // Requests the class's members from offset 0, passing 0 as the size argument, and collects
        // the result in onUserListFetched.
        WorkcellApi.UserListApi.getGroupMembers(groupId, null, 0, 0, (userListResponse, exception) -> {
            onUserListFetched(needUserIds, finishCallback, userListResponse, exception);
        });
    }

    /**
     * Caches the returned users and keeps every member except the signed-in user. The callback is
     * always invoked; on a failed check it receives the still-empty list.
     */
    private void onUserListFetched(List<String> needUserIds, ResultCallback<List<String>> finishCallback, UserListResponse userListResponse, Exception exception) {
        if (ResponseChecker.check(getView(), userListResponse, exception, h.c(R.string.description_hqcy))) {
            if (userListResponse.users != null) {
                AppGlobals.appServices.userCache.cache(userListResponse.users);
                for (int i = 0; i < userListResponse.users.size(); i++) {
                    if (!AppGlobals.session.isCurrentUser(userListResponse.users.get(i))) {
                        needUserIds.add(userListResponse.users.get(i).userId);
                    }
                }
            }
        }
        finishCallback.onFinish(needUserIds);
    }

    /**
     * 点击保存
     */
    public void checkAndSaveChat() {
        // Entry point for the save action on an existing workcell. It validates, pushes changed
        // oral-practice settings if needed, then either opens the detail screen directly or saves
        // title, description and remark first.
        if (workcell == null || workcell.validDays == 0){
            getView().showError(R.string.message_tst_select_task_content);
            return;
        }

        boolean hasChatTask = false;
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(qualifiedScore)) {
                getView().showError(R.string.message_tst_input_task_qualified_score);
                return;
            }
            List<STaskSetting> chatSettings = taskSettingsByType.get(eTaskType.chatProduction);
            // When the oral-practice settings changed, the presenter's config is applied to them
            // before all taskSettings are pushed through SerialTaskSettingSaver.
            hasChatTask = isChatProductionChanged(chatSettings);
            if (hasChatTask) {
                applyChatProductionConfig(chatSettings);
            }
        }

        if (workcell != null) {
            // workcell已经保存到服务器了
            if (hasChatTask) {
                getView().showLoading();
                SerialTaskSettingSaver.updateTaskSettings(getView(), workcell.workcellId, taskSettings, null, this::onWorkcellSubmitted);
            } else {
                // When nothing differs from the server copy, there is no need to save, so the
                // detail screen opens right away.
                if (isWorkcellUnchanged()) {
                    // 无修改
                    openTaskDetail(workcell);
                } else {
                    if (TextUtils.isEmpty(title)) {
                        // An empty title is saved as the default untitled text so the server copy
                        // always has a title.
                        saveWorkcellInfo(titleChanged, h.c(R.string.description_untitle_task), this::onWorkcellReloaded);
                    } else {
                        saveWorkcellInfo(titleChanged, title, this::onWorkcellRefreshed);
                    }
                }

            }
        }
    }

    /**
     * Runs after the oral-practice settings are pushed. The workcell is replaced by the server's
     * copy before the change check, so the comparison is against fresh data.
     */
    private void onWorkcellSubmitted(WorkcellResponse response) {
        if (getView() != null)
            getView().hideLoading();
        workcell = response.workcell;
        if (isWorkcellUnchanged()) {
            // 无修改
            openTaskDetail(workcell);
        } else {
            // 已作修改
            saveWorkcellInfo(titleChanged, title, this::onWorkcellUpdated);
        }
    }

    private void onWorkcellUpdated(WorkcellResponse response) {
        if (response != null) {
            openTaskDetail(response.workcell);
        }
    }

    private void onWorkcellReloaded(WorkcellResponse response) {
        if (response != null) {
            workcell = response.workcell;
            openTaskDetail(workcell);
        }
    }

    private void onWorkcellRefreshed(WorkcellResponse response) {
        if (response != null) {
            workcell = response.workcell;
            openTaskDetail(workcell);
        }
    }

    /**
     * Compares the editable fields with the workcell's stored values. Desc and remark treat null
     * and empty as equal. A null taskType never counts as a change.
     */
    public boolean isWorkcellUnchanged() {
        // workcell.title is dereferenced directly, so the workcell must have a title.
        // createWorkcell ensures this by using getTaskTitle.
        return workcell.title.equals(title)
                && !isDescChanged()
                && !isRemarkChanged()
                && !isTaskTypeChanged();
    }

    private boolean isDescChanged() {
        if (TextUtils.isEmpty(workcell.desc)) {
            return !TextUtils.isEmpty(desc);
        }
        return !workcell.desc.equals(desc);
    }

    private boolean isRemarkChanged() {
        if (TextUtils.isEmpty(workcell.remark)) {
            return !TextUtils.isEmpty(remark);
        }
        return !workcell.remark.equals(remark);
    }

    private boolean isTaskTypeChanged() {
        if (taskType == null) {
            return false;
        }

        return taskType != workcell.taskType;
    }

    private void openTaskDetail(SWorkcell workcell) {
        // The dates come from the presenter's startDate and endDate, not from the workcell, and
        // the current user's display name is passed as the author.
        TaskDetailActivity_V.launchDetailed(activity, workcellType,
                workcell.title, workcell.workcellId, "", workcell.desc,
                startDate, "-", startDate, endDate
                , AppGlobals.session.user.getShowName(), false);
    }

    /**
     * 提交新workcell到服务器
     */
    public void submitNewWorkcell() {
        // Publishes the workcell, checking in this order: title, at least one valid day, start
        // date, members, and for oral practice a qualified score. The first missing item is
        // reported and the method stops.
        if (TextUtils.isEmpty(title)) {
            // 标题必填
            getView().showError(R.string.message_tst_input_task_title);
            return;
        }
        if (workcell == null || workcell.validDays == 0) {
            // 有效天必填
            getView().showError(R.string.message_tst_select_task_content);
            return;
        }
        if (TextUtils.isEmpty(startDate)) {
            // 开始时间必填
            getView().showError(R.string.message_tst_select_task_start_date);
            return;
        }
        if ((groupIds == null || groupIds.isEmpty()) && (usersMap == null || usersMap.isEmpty())) {
            // 未设置作业成员
            getView().showError(R.string.message_tst_select_member);
            return;
        }

        boolean hasChatTask = false;
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            // 口试需填写合格分数
            if (TextUtils.isEmpty(qualifiedScore)) {
                getView().showError(R.string.message_tst_input_task_qualified_score);
                return;
            }
            List<STaskSetting> chatSettings = taskSettingsByType.get(eTaskType.chatProduction);
            hasChatTask = isChatProductionChanged(chatSettings);
            if (hasChatTask) {
                applyChatProductionConfig(chatSettings);
            }
        }

        if (workcell != null) {
            // workcell已经保存到服务器了
            if (hasChatTask) {
                getView().showLoading();
                SerialTaskSettingSaver.updateTaskSettings(getView(), workcell.workcellId, taskSettings, null, this::onNewWorkcellCreated);
            } else {
                if (isWorkcellUnchanged()) {
                    // 无修改
                    if (getView() != null) {
                        getView().onAssignStart();
                    }

                    // Unchanged workcells go straight to assignment, and the view is told first so
                    // it can show progress.
                    assignToGroups(workcell, startDate, endDate);
                } else {
                    // 已作修改
                    saveWorkcellInfo(titleChanged, title, this::onNewWorkcellSaved);
                }
            }
        }
    }

    /**
     * Same decision as the unchanged branch of submitNewWorkcell, but made after the oral-practice
     * settings were pushed and the workcell was refreshed from the response.
     */
    private void onNewWorkcellCreated(WorkcellResponse response) {
        if (getView() != null)
            getView().hideLoading();
        workcell = response.workcell;
        if (isWorkcellUnchanged()) {
            // 无修改
            if (getView() != null) {
                getView().onAssignStart();
            }

            assignToGroups(workcell, startDate, endDate);
        } else {
            // 已作修改
            saveWorkcellInfo(titleChanged, title, this::onNewWorkcellSaved);
        }
    }

    /**
     * Assignment starts only when the info save returned a workcell. A null response leaves the
     * view as it is.
     */
    private void onNewWorkcellSaved(WorkcellResponse response) {
        if (response != null) {
            if (getView() != null) {
                getView().onAssignStart();
            }

            assignToGroups(response.workcell, startDate, endDate);
        }
    }

    @Override
    protected void fillTaskType() {
        // Copies the presenter's chosen type into the workcell when one is chosen; otherwise the
        // workcell keeps its own type.
        if (taskType != null) {
            workcell.taskType = taskType;
        }
    }

    /**
     * Creates the serial workcell on the server with the current days, text fields and task type.
     * finallyCallback is invoked only on success.
     */
    protected void createWorkcell(ResultCallback<WorkcellResponse> finallyCallback) {
        if (getView() != null) {
            getView().showLoading();
        }

        SWorkcellArgu argu = new SWorkcellArgu();
        argu.taskType = taskType != null ? taskType : defaultTaskType();
        argu.duration = days;
        argu.desc = desc;
        argu.title = getTaskTitle();
        argu.remark = remark;
        argu.workcellType = eWorkcellType.serial;
        // The model string is sent to the server exactly as it stands.
        argu.workcellModel = "custom";
        WorkcellApi.GroupWorkcellApi.create(argu, (response, exception) -> {
            onWorkcellCreated(finallyCallback, response, exception);
        });
    }

    private void onWorkcellCreated(ResultCallback finallyCallback, WorkcellResponse response, Exception exception) {
        if (getView() != null)
            getView().hideLoading();

        // On failure ResponseChecker handles the error and the callback is skipped, so callers
        // never receive a null response from this path.
        if (ResponseChecker.check(getView(), response, exception, h.c(R.string.tst_c_jian), true)) {
            finallyCallback.onFinish(response);
        }
    }

    /**
     * Uses the first type offered by TaskTypeChooser when showAll is off, and falls back to read
     * when it offers none.
     */
    private eTaskType defaultTaskType() {
        TaskTypeChooser typeChooser = new TaskTypeChooser();
        typeChooser.setShowAll(false);
        eTaskType[] taskTypes = typeChooser.getTypes();
        if (taskTypes != null && taskTypes.length > 0) {
            return taskTypes[0];
        }
        return eTaskType.read;
    }

    /**
     * Saves pending edits and reports through finishCheckCallback whether the save succeeded.
     * Without a workcell it reports false at once. A missing qualified score shows an error and
     * returns without calling the callback. On the oral-practice path the detail screen opens
     * instead of the callback being called.
     */
    public void saveAndCheck(BooleanCallback finishCheckCallback) {
        if (workcell == null) {
            // 未保存过作业
            finishCheckCallback.onFinish(false);
            return;
        }

        boolean hasChatTask = false;
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(qualifiedScore)) {
                getView().showError(R.string.message_tst_input_task_qualified_score);
                return;
            }
            List<STaskSetting> chatSettings = taskSettingsByType.get(eTaskType.chatProduction);
            hasChatTask = isChatProductionChanged(chatSettings);
            if (hasChatTask) {
                applyChatProductionConfig(chatSettings);
            }
        }

        if (hasChatTask) {
            getView().showLoading();
            SerialTaskSettingSaver.updateTaskSettings(getView(), workcell.workcellId, taskSettings, null, this::onWorkcellSynced);
        } else {
            // Succeeds when saveWorkcellInfo hands back a non-null response.
            saveWorkcellInfo(titleChanged, title, response -> notifySaveResult(finishCheckCallback, response));
        }
    }

    private void onWorkcellSynced(WorkcellResponse response) {
        if (getView() != null)
            getView().hideLoading();
        saveWorkcellInfo(titleChanged, title, this::onWorkcellRefreshedAfterSync);
    }

    private void onWorkcellRefreshedAfterSync(WorkcellResponse response) {
        if (response != null) {
            openTaskDetail(response.workcell);
        }
    }

    private static void notifySaveResult(BooleanCallback finishCheckCallback, WorkcellResponse response) {
        finishCheckCallback.onFinish(response != null);
    }

    /**
     * Writes the new duration into the local workcell before the request, which is why
     * onDaysUpdated rolls it back on failure. When the duration is already equal, it returns
     * without calling finishListener.
     */
    private void updateDuration(int duration, ResultCallback<WorkcellResponse> finishListener) {
        if (workcell.duration == duration) {
            return;
        }
        workcell.duration = duration;

        if (getView() != null)
            getView().showLoading();

        WorkcellApi.GroupWorkcellApi.updateWorkcell(workcell, (response, exception) -> {
            onDurationUpdated(finishListener, response, exception);
        });
    }

    /**
     * Reports the response on success and null on failure. When the view is gone, finishListener
     * is not called at all.
     */
    private void onDurationUpdated(ResultCallback finishListener, WorkcellResponse response, Exception exception) {
        if (getView() != null) {
            getView().hideLoading();
            if (ResponseChecker.check(getView(), response, exception, h.c(R.string.message_tst_modify), false)) {
                finishListener.onFinish(response);
            } else {
                finishListener.onFinish(null);
            }
        }
    }

    /**
     * 为每个组布置作业
     */
    private void assignToGroups(SWorkcell workcell, String startDate, String endDate) {
        // Re-entered after each successful post, so every call handles exactly one target. Classes
        // come first: the first entry of groupIds is sent with its resolved members. Once no
        // classes remain, one usersMap entry is sent. With nothing left it finishes.
        if (workcell == null) {
            return;
        }
        if (null == groupIds)
            groupIds = new ArrayList<>();
        if (null == usersMap)
            usersMap = new HashMap<>();
        // This empty state is reached at the end of every successful run as well as when nothing
        // was selected. It signals onAssignFinished after a 500 ms delay on the app handler.
        if (groupIds.size() == 0 && usersMap.size() == 0) {
            // 没有待布置的班级和成员
            waitingForGroups = true;
            AppGlobals.appServices.handler.postDelayed(() -> notifyNoMembers(), 500);
        } else {
            if (!groupIds.isEmpty()) {
                final String firstGroupId = groupIds.get(0);
                // The class is sent only after its member ids are resolved, which may be null when
                // fetchGroupUsers skips the lookup.
                fetchGroupUsers(firstGroupId, (needUserIds) -> assignToGroup(workcell, firstGroupId, startDate, endDate, needUserIds));
            } else {
                List<String> userIds = new ArrayList<>();

                // 按组布置作业
                Iterator<Map.Entry<String, List<SUser>>> iterator = usersMap.entrySet().iterator();
                if (iterator.hasNext()) {
                    userIds.clear();
                    Map.Entry<String, List<SUser>> entry = iterator.next();
                    String groupId = entry.getKey();
                    List<SUser> users = entry.getValue();
                    for (SUser user : users) {
                        userIds.add(user.userId);
                    }

                    sendGroupWorkcell(workcell, groupId, userIds, startDate, endDate);

                    // The entry is removed right after the post is issued, so the next
                    // assignToGroups call picks the following entry.
                    usersMap.remove(groupId);
                }
            }
        }
    }

    private void notifyNoMembers() {
        if (getView() != null) {
            getView().onAssignFinished();
        }
    }

    /**
     * Removes the class id right after issuing the post rather than in the response callback. The
     * post's own callback then calls assignToGroups for the next class.
     */
    private void assignToGroup(SWorkcell workcell, String groupId, String startDate, String endDate, List needUserIds) {
        sendGroupWorkcell(workcell, groupId, needUserIds, startDate, endDate);
        groupIds.remove(groupId);
    }

    private void sendGroupWorkcell(SWorkcell workcell, String groupId, List<String> userIds, String startDate, String endDate) {
        SGroupWorkcellArgu groupWorkcellArgu = buildGroupWorkcellArgu(workcell, groupId, userIds, startDate, endDate);
        WorkcellApi.GroupWorkcellApi.postGroupWorkcell(groupWorkcellArgu, (result, exception) -> {
            onGroupWorkcellSent(workcell, startDate, endDate, result, exception);
        });
    }

    /**
     * Only a successful post moves on to the next target. A failure stops the chain, leaves the
     * remaining targets unassigned and is reported to the view.
     */
    private void onGroupWorkcellSent(SWorkcell workcell, String startDate, String endDate, ServiceResult result, Exception exception) {
        String description = h.c(R.string.message_tst_bzzy);
        if (ResponseChecker.check(getView(), result, exception, description, false)) {
            assignToGroups(workcell, startDate, endDate);
        } else {
            if (getView() != null) {
                getView().onAssignFailed();
            }
        }
    }

    /**
     * Copies the workcell's id and title together with the date range and one target's group and
     * user ids.
     */
    private SGroupWorkcellArgu buildGroupWorkcellArgu(SWorkcell workcell, String groupId, List<String> userIds, String startDate, String endDate) {
        SGroupWorkcellArgu groupWorkcellArgu = new SGroupWorkcellArgu();
        groupWorkcellArgu.workcellId = workcell.workcellId;
        groupWorkcellArgu.title = workcell.title;
        groupWorkcellArgu.startDate = startDate;
        groupWorkcellArgu.endDate = endDate;
        groupWorkcellArgu.groupId = groupId;
        groupWorkcellArgu.userIds = userIds;
        return groupWorkcellArgu;
    }

    /**
     * Rebuilds taskSettings and taskSettingsByType from a fresh list. taskSettings keeps the
     * incoming order because it is filled before sorting, while each per-type list follows the
     * sorted order. Settings without a type are kept in taskSettings but left out of the map.
     */
    private void setSettings(List<STaskSetting> settings, boolean fillExtendConfigs) {
        taskSettings = new ArrayList<>();
        taskSettingsByType.clear();
        if (settings != null && settings.size() != 0) {
            // 有效的作业设置
            taskSettings.addAll(settings);

            // 作业分类
            if (settings == null || settings.isEmpty()) {
                return;
            }

            // Sorting sends settings with a null type to the end, where the loop below skips them.
            Collections.sort(settings, AssignSerialTaskPresenterNew::compareTaskType);

            for (STaskSetting taskSetting : settings) {
                if (taskSetting.taskType == null) {
                    continue;
                }

                // With fillExtendConfigs, the presenter's studyCount and qualifiedScore overwrite the
                // matching extend configs of every oral-practice setting. loadAssignments passes
                // false, so server values are kept there.
                if (taskSetting.taskType == eTaskType.chatProduction && fillExtendConfigs) {
                    // 口试设置的全局，在这里给予
                    List<ExtendConfig> extendConfigs = taskSetting.extendConfigs;
                    if (extendConfigs != null && !extendConfigs.isEmpty()) {
                        for (ExtendConfig extendConfig : extendConfigs) {
                            if (extendConfig.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {
                                extendConfig.configValue = studyCount;
                            }
                            if (extendConfig.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                                extendConfig.configValue = qualifiedScore;
                            }
                        }
                    }
                }

                // Groups by type, creating the list on first use. Two practice settings and one
                // read setting produce two keys, with two entries and one entry.
                List<STaskSetting> taskItemSettings = taskSettingsByType.get(taskSetting.taskType);
                if (taskItemSettings == null) {
                    taskItemSettings = new ArrayList<>();
                    taskSettingsByType.put(taskSetting.taskType, taskItemSettings);
                }
                taskItemSettings.add(taskSetting);
            }
        }
    }

    /**
     * Ascending by the enum's declaration order; a null type sorts after every non-null type.
     */
    private static int compareTaskType(STaskSetting o1, STaskSetting o2) {
        // 升序排列，无类型的排在最后
        return Comparator.nullsLast(Comparator.<eTaskType>naturalOrder()).compare(o1.taskType, o2.taskType);
    }

    @Override
    public void setTaskSettings(List<STaskSetting> settings) {
        // The same list is passed to saveSettingsSequentially, which empties it as it saves.
        this.taskSettings = settings;
        // The type of the first setting is captured before saving, since the list is emptied by
        // the time the callback runs.
        eTaskType taskType = settings != null && settings.size() > 0 ? settings.get(0).taskType : null;
        saveSettingsSequentially(settings, list -> onSettingsSavedForType(taskType, list));
    }

    /**
     * Refreshes the view and reloads the day only when at least one setting was saved. If every
     * save failed, nothing is refreshed.
     */
    private void onSettingsSavedForType(eTaskType taskType,List<STaskSetting> settings) {
        if (settings.size() <= 0) {
            return;
        }
        if (getView() != null) {
            getView().updateTaskList(workcellType, taskType, workcell, true, true);
        }

        // 简单的清空
        savedSettings.clear();
        this.failedSettings.clear();
        loadAssignments();
    }

    @Override
    public void onTaskSettingSelected(STaskSetting setting) {
    }

    @Override
    protected void onDestroy(LifecycleOwner source) {
        // Releases selections, settings, the practice helper and the activity reference. activity
        // is null afterwards.
        super.onDestroy(source);
        if (groupIds != null)
            groupIds.clear();
        groupList = null;
        if (usersMap != null)
            usersMap.clear();
        if (taskSettings != null)
            taskSettings.clear();
        taskSettingHelper = null;
        activity = null;
    }

    /**
     * Number of days in the serial task. syncDayList keeps dayList at this length.
     */
    int days;
    /**
     * 0-based index of the selected day. Requests add 1, so the server sees 1-based day numbers.
     */
    int dayIndex = -1;

    private List<DayItem> dayList = new ArrayList<>();

    /**
     * Unlike setDays, an existing workcell only gets its duration changed locally, with no server
     * update. Without a workcell one is created with the new count.
     */
    public void updateDays(int days) {
        this.days = days;
        syncDayList();
        if (workcell != null) {
            workcell.duration = days;
            getView().showDays(days);
            refreshDateRange();
        } else {
            createWorkcell(response -> {
                onDurationChanged(days,response);

            });
        }
    }

    /**
     * Only called after a successful create, so response and its workcell are present.
     */
    private void onDurationChanged(int days,WorkcellResponse response){
        applyWorkcell(response.workcell);
        // 更新日数设置
        getView().showDays(days);
        refreshDateRange();
    }

    /*
        根据课时数初始化 dayList
     */
    private void syncDayList() {
        // Grows or shrinks dayList to match days. DayItem numbers are 1-based: growing from 3 to 5
        // adds DayItem(4) and DayItem(5), and shrinking from 5 to 2 removes indices 4, 3 and 2
        // from the end.
        int oldCount = dayList.size();
        if (oldCount < this.days) {
            for (int i = oldCount + 1; i < this.days + 1; i++)
                dayList.add(new DayItem(i));
        } else if (oldCount > this.days) {
            for (int i = oldCount - 1; i > this.days - 1; i--) {
                dayList.remove(i);
            }
        }
    }

    /**
     * 根据开始日期计算结束日期
     */
    private void refreshDateRange() {
        // Without a start date there is nothing to compute, so endDate keeps its previous value.
        if (TextUtils.isEmpty(startDate)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current date and the end date is computed from
        // today.
        try {
            calendar = DateUtils.Companion.parseCalendar(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end date includes the start day. With days 7, the calendar moves 6 days forward,
        // giving a 7-day range.
        calendar.add(Calendar.DAY_OF_MONTH, days - 1);
        endDate = DateUtils.Companion.formatDate(calendar);
        setDateRange(startDate, endDate);
    }

    /**
     * Fetches what is stored for the selected day (dayIndex + 1), from offset 0 with a size of
     * 999. Each element of each assignment becomes an STaskSetting, which replaces the day's
     * settings.
     */
    public void loadAssignments() {
        getView().showLoading();
        WorkcellApi.GroupWorkcellApi.fetchAssignments(workcell.workcellId, String.valueOf(dayIndex + 1), 0, 999, new ResponseCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception e) {
                onAssignmentsFetched(response, e);
            }

            public void onAssignmentsFetched(AssignmentsResponse rsp, Exception e) {
                getView().hideLoading();
                // taskTypes is cleared before the response is checked, so on a failed request it
                // stays empty while taskSettingsByType keeps its old contents.
                taskTypes.clear();
                if (ResponseChecker.check(getView(), rsp, e)) {
                    List<STaskSetting> settings = new ArrayList<>();
                    if (rsp.assignments != null && rsp.assignments.size() > 0) {
                        for (SAssignment sAssignment : rsp.assignments) {
                            for (SElement sElement : sAssignment.elements) {
                                settings.add(STaskSetting.createSTaskSetting(sElement.task, sElement, sElement.contentId, sElement.contentType));
                            }
                        }
                    }
                    // Passes false so the server's extend-config values are kept rather than
                    // overwritten by the presenter's.
                    setSettings(settings, false);
                    refreshTaskType();
                    updateCompletionState();
                    updateTaskView();
                } else {
                    updateTaskView();
                }
            }
        });
    }

    /**
     * Marks the selected day as having content when any type holds at least one setting. dayIndex
     * must point into dayList.
     */
    public void updateCompletionState() {
        int size = 0;
        for (eTaskType taskType : taskSettingsByType.keySet()) {
            List<STaskSetting> task = taskSettingsByType.get(taskType);
            if (task != null && task.size() > 0)
                size += task.size();
        }
        if (size < 1) {
            setDayChecked(dayIndex, false);
        } else {
            setDayChecked(dayIndex, true);
        }
    }

    public void updateTaskView() {
        if (getView() != null) {
            getView().showTaskSettings(taskSettingsByType);
        }
    }

    /**
     * Fetches which days of the workcell already have content. Does nothing until a workcell
     * exists.
     */
    public void loadValidDays() {
        if (workcell == null)
            return;

        getView().showLoading();
        WorkcellApi.GroupWorkcellApi.fetchValidDays(workcell.workcellId, (response, exception) -> {
            onValidDaysLoaded(response, exception);
        });
    }

    /**
     * Server day numbers are 1-based. Day 3 marks dayList index 2, and days beyond the current
     * dayList are ignored. validDays is set to the number of days returned, or 0 when none are
     * returned.
     */
    private void onValidDaysLoaded(WorkCellDayResponse response, Exception exception) {
        getView().hideLoading();
        if (ResponseChecker.check(getView(), response, exception)) {
            ArrayList<Integer> days = response.days;
            if (days != null) {
                int count = dayList.size();
                for (int i = 0; i < days.size(); i++) {
                    int item = days.get(i) - 1;
                    if (item < count)
                        dayList.get(item).hasContent = true;
                }
            }
            workcell.validDays = days != null ? days.size() : 0;
            getView().showValidDays(workcell.validDays);
            getView().updateTaskSettingView();
            getView().refreshDayGrid();
        }
    }

    public List<DayItem> getDayList() {
        return dayList;
    }

    public int getCurrentDay() {
        return dayIndex;
    }

    /**
     * Refreshes the grid after each change, so a batch of updates triggers one refresh per day.
     */
    public void setDayChecked(int index, boolean checked) {
        dayList.get(index).hasContent = checked;
        getView().refreshDayGrid();
    }

    /**
     * After a successful sync, each target day is marked as having content. The days are 1-based,
     * so day 4 marks index 3.
     */
    public void syncDaysToServer(int index, List<Integer> days) {
        WorkcellApi.GroupWorkcellApi.syncDays(workcell.workcellId, index, days, new ResponseCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult response, Exception e) {
                onDaysSynced(response, e );
            }

            public void onDaysSynced(ServiceResult result, Exception e) {
                String description = "同步任务";
                if (ResponseChecker.check(getView(), result, e, description, true, true)) {
                    if (days != null && days.size() > 0) {
                        for (int i = 0; i < days.size(); i++)
                            setDayChecked(days.get(i) - 1, true);
                    }
                }
            }
        });
    }

    /**
     * Reuses the bottom sheet already attached under its class-name tag, only replacing its items.
     * It shows the sheet only when it is not yet added, so repeated taps do not stack copies.
     */
    public void showTaskTypeSheet() {
        CommonBottomSheetDialogFragment bottomSheetDialogFragment = (CommonBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (null == bottomSheetDialogFragment) {
            bottomSheetDialogFragment = new CommonBottomSheetDialogFragment(activity, itemActions);
            bottomSheetDialogFragment.setOnItemClickListener((CommonBottomSheetDialogFragment.eItemActionType type) -> {
                onActionSelected(type);
            });
        } else {
            bottomSheetDialogFragment.setItems(itemActions);
        }
        if (!bottomSheetDialogFragment.isAdded()) {
            bottomSheetDialogFragment.show(activity.getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
        }
    }


    /**
     * When the screen belongs to a class, that class is taken directly and picked users are
     * dropped. -1 is passed as the count, along with extra. Otherwise the class picker opens with
     * any earlier class selection preset.
     */
    public void selectClass() {
        if (!TextUtils.isEmpty(groupId)) {
            addCurrentGroupId();
            usersMap = null; //把已选人员清空
            getView().showSelectedCount(-1, extra);
        } else {
            SelectClassConfig config = new SelectClassConfig(false, false, true, null, true, false);
            if (groupList != null && groupList.groupInfoList != null) {
                config.setDefSelectGroupList(groupList.groupInfoList);
            }
            iActivityListenerCreator activityListenerCreator = AssignTaskGroupRequester.createRequester();
            config.setActivityListenerCreator(activityListenerCreator);
            iActivityListenerCreator<SelectGroupListener> listenerCreator = SelectGroupQP.listenerCreator();
            Intent intent = new Intent(activity, GroupListActivityNewPort.class);
            // These extra keys are read by GroupListActivityNewPort and must match its spelling
            // exactly.
            intent.putExtra("mCanCreateClass", true);
            intent.putExtra("showEnjoyBtn", false);
            intent.putExtra("kSelectClassConfig", config);
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
            activity.startForResult(intent, this::onClassPicked);
        }
    }

    /**
     * A cancelled pick or missing data leaves the selection unchanged, and setSelectedGroups also
     * ignores an empty list.
     */
    private void onClassPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            GroupList groupList = InputUtils.readExtra(data, GroupList.class);
            setSelectedGroups(groupList);
        }
    }

    /**
     * Only the class and user actions are handled here; other sheet actions are ignored.
     */
    private void onActionSelected(CommonBottomSheetDialogFragment.eItemActionType type) {
        switch (type) {
            case SELECT_CLASS:
                selectClass();
                break;
            case SELECT_USER:
                selectMembers();
                break;
            default:
                break;
        }
    }
}
