/*
 * Builds a serial card of tasks and assigns it to classes or to chosen students. Task settings
 * arrive from selector helpers and edit or create screens, and every returned workcell goes
 * through setWorkcell, which rebuilds taskSettings and taskSettingsByType, and then through
 * showWorkcell, which pushes them and a date range to the view. Recipients live in groupUsersMap,
 * keyed by group id: the value is null when whole classes are picked and a student list when
 * students are picked. Preview, publish and save share one sequence: validate, push changed
 * chatProduction settings, save title, desc and remark if they differ (or create the workcell
 * first), then open the preview or post the card group by group. addTaskType does nothing until
 * init has built the helpers, and release nulls activity so server callbacks that arrive later
 * return early.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.AsyncCallbackGroup;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker2;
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
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignTaskGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.CardPracticeParam;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity_V;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivity_H;
import com.quanevan.tyty.inst.ui.homework.PreviewLauncher;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.ExaminationPaperWorkcellHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.SerialWorkcellHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.VideoCustomWorkcellHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.WorkcellHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.helper.WorkcellSettingsListener;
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

import static android.app.Activity.RESULT_OK;

public class AssignSerialTaskFastPresenterNew extends TaskPresenterNew<AssignSerialTaskView> implements WorkcellSettingsListener {

    /**
     * The presenter's current task list. loadTaskSettings sets it to a fresh list in server order,
     * and showWorkcell then sets it to the workcell's own list object.
     */
    private List<STaskSetting> taskSettings;
    /**
     * Group id to recipients. A null value means the whole group, whose members are resolved only
     * when the card is sent. A list means those students only. While publishing, assignToGroups
     * removes each entry once its group has been sent, so the map ends up empty.
     */
    private Map<String, List<SUser>> groupUsersMap;

    /**
     * Fixed to serial. Passed to workcell creation, to the edit screens and to the preview
     * parameters.
     */
    private eWorkcellType workcellType = eWorkcellType.serial;
    private boolean hasTaskSettings;
    /**
     * Only checkTaskSettingsChanged writes this field in this class, and it only ever sets it to
     * true.
     */
    public boolean taskSettingsChanged;
    /**
     * True when the title differs from the default card title. It is handed to saveWorkcellInfo on
     * every save path.
     */
    private boolean titleChanged;

    /**
     * Built in init. It forwards date changes into setDateRange, and release sets it to null.
     */
    private SerialTaskSettingSaver settingSaver;

    private WorkcellHelper workcellHelper;
    private VideoCustomWorkcellHelper videoCustomHelper;
    private ExaminationPaperWorkcellHelper examPaperHelper;

    /**
     * Created lazily the first time students are edited, then reused with the current map each
     * time.
     */
    private UserSelectorDialog userSelector;

    /**
     * True for student mode and false for whole-class mode. It starts true. Switching mode in
     * selectClass or selectUser drops the recipients chosen in the other mode.
     */
    public boolean selectingUsers = true;

    /**
     * Only stores the activity. init must run before any task can be added.
     */
    public AssignSerialTaskFastPresenterNew(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the current groupId as a whole group with a null value and switches to class mode.
     * Entries already in the map are kept.
     */
    @Override
    protected void putGroupWithoutUsers() {
        if (groupUsersMap == null) {
            groupUsersMap = new HashMap<>();
        }
        groupUsersMap.put(groupId, null);
        selectingUsers = false;
    }

    /**
     * A local check only, with no server call. It needs a title and at least one task setting,
     * then sets the saved flag. The first failed check shows its message and stops.
     */
    public void checkSaveSettings() {
        if (TextUtils.isEmpty(title)) {
            getView().showMessage(h.c(R.string.message_tst_input_task_title));
            return;
        }

        if (taskSettings == null || taskSettings.isEmpty()) {
            getView().showMessage(h.c(R.string.message_tst_select_task_content));
            return;
        }

        saved = true;
        getView().showMessage(h.c(R.string.message_tst_save_success));
    }

    /**
     * titleChanged is computed first, from the incoming title compared against the default, and
     * only then is the title stored.
     */
    @Override
    public void setTitle(String title, boolean applyToView) {
        updateTitleChanged(title);
        this.title = title;

        if (applyToView) {
            getView().showTitle(title);
        }
    }

    /**
     * The default is the same formatted title that createEmptyWorkcell gives a new card, built
     * from the user's shown name. A title equal to it counts as unchanged. A null title counts as
     * changed, because equals(null) is false.
     */
    private void updateTitleChanged(String title) {
        String defaultTitle = String.format(h.c(R.string.description_text_card_title_edit), AppGlobals.session.user.getShowName());
        titleChanged = !defaultTitle.equals(title);
    }

    /**
     * The send button needs task settings, at least one recipient entry and a title. With a
     * chatProduction task a qualified score is also required. For example, settings present, one
     * group, title "A", a chatProduction task and an empty qualifiedScore gives false.
     */
    public boolean canSubmit() {
        boolean btnDisable = taskSettings == null || taskSettings.isEmpty() ||
                groupUsersMap == null || groupUsersMap.isEmpty() || TextUtils.isEmpty(title);

        if (!btnDisable && taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            btnDisable = TextUtils.isEmpty(qualifiedScore);
        }
        return !btnDisable;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // A change of the end date alone keeps the current startDate and only replaces the end.
        settingSaver = new SerialTaskSettingSaver(new SettingsEventListener() {
            @Override
            public void onDateRangeChanged(String start, String end) {
                AssignSerialTaskFastPresenterNew.this.setDateRange(start, end);
            }

            @Override
            public void onEndDateChanged(String end) {
                AssignSerialTaskFastPresenterNew.this.setDateRange(startDate, end);
            }
        });

        // Each helper gets this presenter as its listener. addTaskType casts workcellHelper to
        // SerialWorkcellHelper, and that cast relies on this assignment.
        workcellHelper = new SerialWorkcellHelper(activity, this);
        videoCustomHelper = new VideoCustomWorkcellHelper(activity, this);
        examPaperHelper = new ExaminationPaperWorkcellHelper(activity, this);
    }

    /**
     * Creates a new workcell on the server on every call, even when one is already held, and then
     * shows the result.
     */
    @Override
    public void saveTaskSettings(List<STaskSetting> taskSettings) {
        this.taskSettings = taskSettings;

        createWorkcell(taskSettings, response -> {
            setWorkcell(response.workcell);
            showWorkcell(workcell);
        });
    }

    /**
     * Order matters here. The change check must run before workcell is replaced, because it
     * compares against the old one. Settings must be loaded before onWorkcellChanged so listeners
     * see the new taskSettingsByType.
     */
    @Override
    protected void setWorkcell(SWorkcell newWorkcell, boolean fillExtendConfigs) {
        checkTaskSettingsChanged(newWorkcell);
        workcell = newWorkcell;
        loadTaskSettings(workcell, fillExtendConfigs);
        onWorkcellChanged();
    }

    /**
     * Overload used by every caller in this class. It always fills chatProduction extend configs
     * from the presenter's values.
     */
    public void setWorkcell(SWorkcell newWorkcell) {
        setWorkcell(newWorkcell, true);
    }

    //比较两个setting是不是有差别
    private void checkTaskSettingsChanged(SWorkcell newWorkcell) {
        // Compares setting ids position by position, so the same ids in a new order count as a
        // change: old [a,b] against new [b,a] differs at index 0. Lists of different sizes also
        // count as a change. If either workcell or either list is null, the flag is left as it is.
        if (workcell != null && newWorkcell != null) {
            if (workcell.taskSettings != null && newWorkcell.taskSettings != null) {
                if (workcell.taskSettings.size() == newWorkcell.taskSettings.size()) {
                    for (int i = 0; i < workcell.taskSettings.size(); i++) {
                        STaskSetting taskSetting1 = workcell.taskSettings.get(i);
                        STaskSetting taskSetting2 = newWorkcell.taskSettings.get(i);
                        // A null entry in the old list is skipped rather than compared.
                        if (taskSetting1 != null && !taskSetting1.id.equals(taskSetting2.id)) {
                            taskSettingsChanged = true;
                            break;
                        }
                    }
                } else {
                    taskSettingsChanged = true;
                }
            }

        }
    }

    public List<STaskSetting> getTaskSettings() {
        return taskSettings;
    }

    /**
     * Three paths. A type already on the card but with no workcell yet creates the workcell and
     * then opens its editor. A type on an existing card opens the type editor directly. A type not
     * on the card goes to addTaskType.
     */
    public void editTaskType(eTaskType taskType) {
        if (taskSettingsByType.containsKey(taskType)) {
            if (workcell == null) {
                // Creates the workcell from the current taskSettings first, so the editor has a
                // workcellId to open.
                createWorkcell(taskSettings, response -> onWorkcellCreatedForType(taskType, response));
            } else {
                EditTaskActivity_H.start(activity, workcellType, taskType, workcell.workcellId, workcell.title, false,
                        true, this::onEditTypeResult);
            }
        } else {
            addTaskType(taskType);
        }
    }

    /**
     * setWorkcell runs before the editor starts, so workcell.workcellId and workcell.title refer
     * to the newly created card.
     */
    private void onWorkcellCreatedForType(eTaskType taskType, WorkcellResponse response) {
        setWorkcell(response.workcell);
        EditTaskActivity_H.start(activity, workcellType, taskType, workcell.workcellId, workcell.title, true,
                true, this::onNewTypeEditResult);
    }

    /**
     * The edit screen returns the whole updated workcell in the intent. Any result other than
     * RESULT_OK leaves the current card untouched.
     */
    private void onNewTypeEditResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * Same handling as for a new type: the returned workcell replaces the current one and is
     * redisplayed.
     */
    private void onEditTypeResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * With no card yet, an empty one is created on the server first, and its editor opens from
     * onEmptyWorkcellCreated.
     */
    public void createOrEditCard() {
        if (workcell == null) {
            createEmptyWorkcell();
        } else {
            EditTaskActivityNew_V.start(activity, eWorkcellType.serial, workcellId, workcell.title, true, this::onEditCardResult);
        }
    }

    /**
     * Applies the card editor's result only on RESULT_OK.
     */
    private void onEditCardResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * With no card yet, the card is created with the first task. Otherwise the new type is added
     * into the current card, also one with no task yet. The selector for video, custom or exam
     * paper is dispatched first, alongside the prepared empty setting.
     */
    public void addTaskType(eTaskType taskType) {
        // Before init, or after release, the helper is null and nothing happens.
        if (workcellHelper == null) {
            return;
        }

        // This empty setting only selects which selector opens. Video and custom use one helper,
        // examination paper uses another, and their picks come back through
        // onTaskSettingsSelected. Other types open no selector here.
        STaskSetting taskSetting = STaskSetting.getEmptyTaskSetting(taskType);
        dispatchTaskSetting(taskSetting);
        if (workcell == null) {
            STaskSetting ts = STaskSetting.initTaskSetting(taskType, true);
            ((SerialWorkcellHelper) workcellHelper).prepareTaskSetting(ts, this::createCard);
        } else {
            STaskSetting ts = STaskSetting.initTaskSetting(taskType, true);
            ((SerialWorkcellHelper) workcellHelper).prepareTaskSetting(ts, new ResultCallback<STaskSetting>() {
                @Override
                public void onFinish(STaskSetting result) {
                    CreateCardPracticeActivity_V.start(activity, workcell.workcellId, workcell, result, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            // Any result that carries data is applied, whatever the result code.
                            if (data != null) {
                                setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
                                showWorkcell(workcell);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens card creation with default parameters and the prepared setting prefilled. The result
     * comes back through onCreateCardResult.
     */
    private void createCard(STaskSetting fillTaskSetting) {
        CreateCardPracticeActivity_V.start(activity, new CardPracticeParam(), fillTaskSetting, true, this::onCreateCardResult);
    }

    /**
     * Only RESULT_OK replaces the card with the created one.
     */
    private void onCreateCardResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * The title uses the default form, so titleChanged stays false for it. desc and remark are
     * empty, and unlike createWorkcell no labelType is set.
     */
    private void createEmptyWorkcell() {
        getView().showLoading();

        SWorkcellArgu argu = new SWorkcellArgu();
        argu.desc = "";
        argu.title = String.format(h.c(R.string.description_text_card_title_edit), AppGlobals.session.user.getShowName());
        argu.remark = "";
        argu.workcellType = eWorkcellType.serial;
        argu.workcellModel = "normal";

        WorkcellApi.GroupWorkcellApi.create(argu, this::onEmptyWorkcellCreated);
    }

    private void onEmptyWorkcellCreated(WorkcellResponse response, Exception e) {
        // release sets activity to null, so a response that arrives afterwards is dropped.
        if (activity == null) {
            return;
        }
        getView().hideLoading();

        if (ResponseChecker2.check(activity, response, e, h.c(R.string.tst_c_jian), false)) {
            AppGlobals.appServices.eventBus.post(34, null);
            if (response.workcell != null) {
                setWorkcell(response.workcell);
                // createOrEditCard later reads this workcellId when it reopens the card editor.
                workcellId = response.workcell.workcellId;

                EditTaskActivityNew_V.start(activity, eWorkcellType.serial, workcellId, workcell.title, true, this::onEmptyWorkcellEditResult);
            }
        }
    }

    /**
     * Applies the first edit of the newly created empty card only on RESULT_OK.
     */
    private void onEmptyWorkcellEditResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * Only video, custom and examination paper have selectors. Any other type passes through
     * without effect.
     */
    private void dispatchTaskSetting(STaskSetting taskSetting) {
        if (taskSetting.taskType == eTaskType.video || taskSetting.taskType == eTaskType.custom) {
            videoCustomHelper.selectTaskSettings(taskSetting.taskType, this::onTaskSettingsSelected);
        } else if (taskSetting.taskType == eTaskType.examinationPaper) {
            examPaperHelper.selectTaskSettings(taskSetting.taskType, this::onTaskSettingsSelected);
        }
    }

    /**
     * In student mode the student selection is discarded first. When the screen was opened for one
     * class, that class is recorded directly. Otherwise the group picker opens with the previous
     * group list preselected.
     */
    public void selectClass() {
        if (selectingUsers) {
            groupUsersMap = null;
        }
        if (!TextUtils.isEmpty(groupId)) {
            putGroupWithoutUsers();
            if(getView() != null){
                // A count of -1 with a group name is the same form applySelection uses to show
                // whole groups.
                getView().showSelectedCount(-1, groupName);
            }
        } else {
            selectingUsers = false;
            SelectClassConfig config = new SelectClassConfig(false, false, true, null, true, false);
            // Reselecting starts from the previously picked groups, if there are any.
            if (selectedGroupList != null && selectedGroupList.groupInfoList != null) {
                config.setDefSelectGroupList(selectedGroupList.groupInfoList);
            }
            config.setActivityListenerCreator(AssignTaskGroupRequester.creator());
            iActivityListenerCreator<SelectGroupListener> activityListenerCreator = SelectGroupQP.listenerCreator();
            Intent intent = new Intent(activity, GroupListActivityNewPort.class);
            intent.putExtra("mCanCreateClass", true);
            intent.putExtra("showEnjoyBtn", false);
            intent.putExtra("kSelectClassConfig", config);
            intent.putExtra("kActivityLisstenerCreator", activityListenerCreator);
            activity.startForResult(intent, this::onClassesSelected);
        }
    }

    /**
     * A cancelled pick or missing data keeps the previous selection. Otherwise the group list is
     * stored and becomes null-valued entries through applySelection.
     */
    private void onClassesSelected(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            selectedGroupList = InputUtils.fromIntent(data, GroupList.class);
            applySelection(null, selectedGroupList);
        }
    }

    /**
     * Switching from class mode drops both the class map and the stored group list before student
     * mode begins.
     */
    public void selectUser() {
        if (!selectingUsers) {
            groupUsersMap = null;
            selectedGroupList = null;
        }
        selectingUsers = true;
        // With nothing picked yet, a picker opens. Once students are chosen, the dialog edits the
        // existing selection instead.
        if (groupUsersMap == null || groupUsersMap.isEmpty()) {
            // The screen belongs to one class, so students are picked from that group only and
            // merged in by addGroupUsers.
            if (!TextUtils.isEmpty(groupId)) {
                SelectUserParameterQP parameter = new SelectUserParameterQP(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate);
                parameter.setAssignParam(title, groupId, workcell == null ? null : workcell.workcellId, -1, desc);
                SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy), groupId, null, parameter, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        UserGroupList userGroupList = InputUtils.fromIntent(data, UserGroupList.class);
                        addGroupUsers(groupId, userGroupList);
                    }
                });
            } else {
                // Without a fixed class, a group list that can drill down into students opens, and
                // its result replaces the map through applySelection.
                iActivityListenerCreator activityListenerCreator = SelectGroupAssignHomeworkQP.assignListenerCreator(1, "", title, workcellType, true);
                SelectClassConfig config = new SelectClassConfig(false, false, true);
                config.setHasAuthor(false);
                config.setShowSelectUser(true);
                GroupListActivityNewPort.start(activity, activityListenerCreator, h.c(R.string.title_xzxy), config, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        UserGroupList userList = InputUtils.fromIntent(data, UserGroupList.class);
                        applySelection(userList, null);
                    }
                });
            }
        } else {
            // The dialog is built once, gets the current map each time it opens, and reports the
            // new selection through setUsersMap.
            if (userSelector == null) {
                SelectUserParameter selectUserParameter = new SelectUserParameter(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate);
                userSelector = new UserSelectorDialog(activity, selectUserParameter, this::setUsersMap);
            }
            userSelector.setUsers(new UserGroupList(groupUsersMap));
            userSelector.show(groupId);
        }
    }

    /**
     * Replaces the map wholesale and counts every student across groups: {g1:[a,b], g2:[c]} shows
     * 3.
     */
    private void setUsersMap(UserGroupList userGroupList) {
        groupUsersMap = userGroupList.mUsersMap;
        if (getView() != null) {
            int count = 0;
            for (List<SUser> users : groupUsersMap.values()) {
                count += users.size();
            }
            getView().showSelectedCount(count, null);
        }
    }

    /**
     * Adds or replaces one group's student list; other groups already picked stay. A null or
     * empty user list leaves the map untouched.
     */
    private void addGroupUsers(String groupId, UserGroupList userGroupList) {
        List<SUser> users = userGroupList.users;
        if (users != null && !users.isEmpty()) {
            if (groupUsersMap == null) {
                groupUsersMap = new HashMap<>();
            }
            groupUsersMap.put(groupId, users);
            if (getView() != null) {
                // The count covers every group in the map, not just this one. If g1 already holds
                // 2 students and g2 now gets 3, the view shows 5.
                int count = 0;
                for (List<SUser> groupUsers : groupUsersMap.values()) {
                    count += groupUsers.size();
                }
                getView().showSelectedCount(count, null);
            }
        }
    }

    /**
     * Empty or null results change nothing, so a cancelled or empty pick keeps the previous
     * selection. Student results replace the map. Group results replace it too, as whole groups
     * with null values.
     */
    private void applySelection(UserGroupList userGroupList, GroupList groupList) {
        // Because && binds tighter than ||, a result is accepted if it is either a student result
        // with both a map and a non-empty list, or a non-empty group list.
        if (userGroupList != null && userGroupList.mUsersMap != null && userGroupList.users != null && !userGroupList.users.isEmpty()
                || groupList != null && groupList.groupInfoList != null && !groupList.groupInfoList.isEmpty()) {
            if (groupList == null) {
                groupUsersMap = userGroupList.mUsersMap;
                if (getView() != null) {
                    int count = 0;
                    for (List<SUser> users : groupUsersMap.values()) {
                        count += users.size();
                    }
                    getView().showSelectedCount(count, null);
                }
            } else {
                // Each picked group becomes a key with a null value, meaning the whole group.
                List<String> groupIds = groupList.getGroupIds();
                groupUsersMap = new HashMap<>();
                for (String id : groupIds) {
                    groupUsersMap.put(id, null);
                }
                if (getView() != null) {
                    getView().showSelectedCount(-1, getGroupNames(groupList.groupInfoList));
                }
            }
        }
    }

    // Maps each group id to the ids of the users the workcell is assigned to
    private void getTargetIdsMap(Map<String, List<SUser>> groupUsersMap, ResultCallback<Map<String, List<String>>> callback) {
        // In student mode, ids are read straight from the map, and groups with a null or empty
        // list are skipped. In class mode, members of every group are requested at once, and the
        // AsyncCallbackGroup calls back once all requests have answered.
        Map<String, List<String>> targetIds = new HashMap<>();
        if (selectingUsers) {
            if (groupUsersMap != null) {
                for (String id : groupUsersMap.keySet()) {
                    List<SUser> users = groupUsersMap.get(id);
                    if (users == null || users.isEmpty()) {
                        continue;
                    }
                    List<String> userIds = new ArrayList<>();
                    for (SUser user : users) {
                        userIds.add(user.userId);
                    }
                    targetIds.put(id, userIds);
                }
            }
            callback.onFinish(targetIds);
        } else if (groupUsersMap != null) {
            AsyncCallbackGroup callbackGroup = new AsyncCallbackGroup("getTargetIdsMap");
            for (String id : groupUsersMap.keySet()) {
                BooleanCallback groupCallback = callbackGroup.addWait("getGroupInfo" + id);
                getGroupMemberIds(id, memberIds -> {
                    // Outside the sale configuration every group is valid and is stored with a
                    // null list. In the sale configuration a group with no members besides the
                    // current user is dropped.
                    boolean valid = !(AppGlobals.config.isSale() && (memberIds == null || memberIds.isEmpty()));
                    if (valid) {
                        targetIds.put(id, memberIds);
                    }
                    groupCallback.onFinish(valid);
                });
            }
            callbackGroup.whenAllDone(allFinished -> callback.onFinish(targetIds));
        } else {
            callback.onFinish(targetIds);
        }
    }

    /**
     * Outside the sale configuration no request is made and the callback gets null. Otherwise
     * members are fetched and cached, and the current user is excluded. A failed check gives an
     * empty list.
     */
    private void getGroupMemberIds(String groupId, ResultCallback<List<String>> callback) {
        if (!AppGlobals.config.isSale()) {
            callback.onFinish(null);
            return;
        }
        List<String> memberIds = new ArrayList<>();
        WorkcellApi.UserListApi.getGroupMembers(groupId, null, 0, 0, (response, e) -> {
            if (ResponseChecker2.check(activity, response, e, h.c(R.string.description_hqcy)) && response.users != null) {
                AppGlobals.appServices.userCache.cache(response.users);
                for (int i = 0; i < response.users.size(); i++) {
                    if (!AppGlobals.session.isCurrentUser(response.users.get(i))) {
                        memberIds.add(response.users.get(i).userId);
                    }
                }
            }
            callback.onFinish(memberIds);
        });
    }

    /**
     * Checks run in order: task content, then the qualified score for chatProduction. The first
     * failure shows a toast and stops.
     */
    public void previewTask() {
        if (taskSettings == null || taskSettings.isEmpty()) {
            ToastUtil.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        boolean hasStudyTask = false;

        // When isChatProductionChanged reports a change, applyChatProductionConfig updates those
        // settings, and the whole list is pushed to the server before previewing.
        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(qualifiedScore)) {
                ToastUtil.show(activity, R.string.message_tst_input_task_qualified_score);
                return;
            }

            List<STaskSetting> recordings = taskSettingsByType.get(eTaskType.chatProduction);
            hasStudyTask = isChatProductionChanged(recordings);
            if (hasStudyTask) {
                applyChatProductionConfig(recordings);
            }
        }

        // Four routes. Pushed settings go through onPreviewSettingsUpdated. Unchanged info
        // previews at once. An empty title saves with the untitled placeholder. Any other change
        // saves the info first. With no card yet, the card is created from taskSettings and then
        // previewed.
        if (workcell != null) {
            if (hasStudyTask) {
                activity.showLoading();
                SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, this::onPreviewSettingsUpdated);
            } else if (isWorkcellUnchanged()) {
                previewWorkcell(workcell);
            } else if (TextUtils.isEmpty(title)) {
                saveWorkcellInfo(titleChanged, h.c(R.string.description_untitle_task), this::onUntitledWorkcellUpdated);
            } else {
                saveWorkcellInfo(titleChanged, title, this::onPreviewWorkcellUpdated);
            }
        } else {
            createWorkcell(taskSettings, this::onPreviewWorkcellCreated);
        }
    }

    /**
     * With no card, one is created from the picks and the whole card opens for editing. Otherwise
     * the server list is replaced by the picks, and the editor opens on the type of the first
     * pick: [video1, video2] opens the video editor.
     */
    @Override
    public void onTaskSettingsSelected(List<STaskSetting> taskSettings) {
        this.taskSettings = taskSettings;
        if (workcell == null) {
            createWorkcell(taskSettings, this::onSelectedSettingsSaved);
        } else {
            // A null or empty list gives a null type.
            eTaskType taskType = taskSettings != null && taskSettings.size() > 0 ? taskSettings.get(0).taskType : null;
            SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null,
                    response -> onTypeSettingsSaved(taskType, response));
        }
    }

    /**
     * The created card is set before the editor opens, so its id and title are the new ones.
     */
    private void onSelectedSettingsSaved(WorkcellResponse response) {
        setWorkcell(response.workcell);
        EditTaskActivity_H.start(activity, workcellType, workcell.workcellId, workcell.title, true, true, this::onSelectedSettingsEditResult);
    }

    /**
     * Applies the card editor's result only on RESULT_OK.
     */
    private void onSelectedSettingsEditResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * Stores the updated card, then opens the type editor for the type taken from the first pick.
     */
    private void onTypeSettingsSaved(eTaskType taskType, WorkcellResponse response) {
        setWorkcell(response.workcell);

        EditTaskActivity_H.start(activity, workcellType, taskType, workcell.workcellId, workcell.title, true, true, this::onSelectedTypeEditResult);
    }

    /**
     * Applies the type editor's result only on RESULT_OK.
     */
    private void onSelectedTypeEditResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setWorkcell(InputUtils.fromIntent(data, SWorkcell.class));
            showWorkcell(workcell);
        }
    }

    /**
     * taskSettings becomes the workcell's own list rather than a copy. refreshDates reads the
     * field workcell, not this argument, and every caller here passes the field.
     */
    public void showWorkcell(SWorkcell workcell) {
        this.taskSettings = workcell.taskSettings;

        refreshDates();

        if (getView() != null) {
            getView().showTaskSettings(taskSettingsByType);
        }
    }

    /**
     * The range starts today and spans duration days, counting both ends. With duration 3 the end
     * is addDays(start, 2). A duration of 0 or 1 gives a single day.
     */
    public void refreshDates() {
        startDate = DateUtils.Companion.today();
        if (workcell.duration <= 1) {
            endDate = startDate;
        } else {
            endDate = DateUtils.Companion.addDays(startDate, workcell.duration - 1);
        }

        // The flag follows taskSettingsByType, which leaves out settings with no taskType.
        setHasTaskSettings(taskSettingsByType != null && taskSettingsByType.size() > 0);
        setDateRange(startDate, endDate);
    }

    public void setHasTaskSettings(boolean hasTaskSettings) {
        this.hasTaskSettings = hasTaskSettings;
    }

    public boolean hasTaskSettings() {
        return hasTaskSettings;
    }

    /**
     * After showWorkcell, taskSettings is the workcell's own list, so clearing it also empties
     * that workcell's settings. activity is nulled, so callbacks of requests still running stop
     * there.
     */
    @Override
    public void release() {
        if (groupUsersMap != null) {
            groupUsersMap.clear();
        }
        if (taskSettings != null) {
            taskSettings.clear();
        }
        settingSaver = null;
        workcellHelper = null;
        activity = null;
    }

    /**
     * Two server steps: create the workcell, then add the settings to it. callback runs only after
     * both succeed, and not once the presenter is released. If creation fails or returns no
     * workcell, callback is never called and only the progress indicator is hidden.
     */
    protected void createWorkcell(List<STaskSetting> taskSettings, ResultCallback<WorkcellResponse> callback) {
        // The indicator shows before the first request and is hidden when creation answers.
        activity.showLoading();

        SWorkcellArgu argu = new SWorkcellArgu();
        argu.desc = desc;
        argu.remark = remark;
        // An empty title falls back to the untitled placeholder, so the server never gets an empty
        // title from here.
        argu.title = TextUtils.isEmpty(title) ? h.c(R.string.description_untitle_task) : title;
        argu.workcellType = workcellType;
        argu.labelType = eLabelType.internalTrainingCourse;
        argu.workcellModel = "normal";

        WorkcellApi.GroupWorkcellApi.create(argu, (workcellResponse, e) -> {
            if (activity == null) {
                return;
            }
            activity.hideLoading();

            if (ResponseChecker2.check(activity, workcellResponse, e, h.c(R.string.tst_c_jian), true)) {
                if (workcellResponse.workcell != null) {
                    // The settings posted are the ones passed in, which may differ from the field.
                    SerialTaskSettingSaver.updateTaskSettings(activity, workcellResponse.workcell.workcellId, taskSettings, null, response -> {
                        // activity is checked a second time, because release can happen between
                        // the two requests.
                        if (activity != null) {
                            callback.onFinish(response);
                        }
                    });
                }
            }
        });
    }

    /**
     * The workcell is replaced directly rather than through setWorkcell, so taskSettingsByType is
     * not rebuilt here. The same unchanged check as in previewTask then decides between previewing
     * and saving the info.
     */
    private void onPreviewSettingsUpdated(WorkcellResponse response) {
        if (activity == null) {
            return;
        }
        activity.hideLoading();

        workcell = response.workcell;
        if (isWorkcellUnchanged()) {
            previewWorkcell(workcell);
        } else {
            saveWorkcellInfo(titleChanged, title, this::onPreviewWorkcellUpdated);
        }
    }

    /**
     * A null response stops here, and no preview opens.
     */
    private void onPreviewWorkcellUpdated(WorkcellResponse response) {
        if (response != null) {
            previewWorkcell(response.workcell);
        }
    }

    /**
     * The untitled path also keeps the returned workcell before previewing it.
     */
    private void onUntitledWorkcellUpdated(WorkcellResponse response) {
        if (response != null) {
            workcell = response.workcell;
            previewWorkcell(workcell);
        }
    }

    /**
     * The created card is stored directly, without rebuilding the settings maps.
     */
    private void onPreviewWorkcellCreated(WorkcellResponse response) {
        workcell = response.workcell;
        previewWorkcell(workcell);
    }

    /**
     * The title must match exactly. For desc and remark, null and empty count as equal: a card
     * desc of null with a desc of "" is unchanged, while a card desc of "a" with a null desc is
     * changed.
     */
    public boolean isWorkcellUnchanged() {
        return workcell.title.equals(title) && !isDescChanged() && !isRemarkChanged();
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

    /**
     * Recipients are resolved first, so the preview gets the same target map a publish would use.
     */
    private void previewWorkcell(SWorkcell workcell) {
        getTargetIdsMap(groupUsersMap, map -> openPreview(workcell, map));
    }

    /**
     * The dates come from the presenter's fields. When the preview is confirmed, refreshPending is
     * set and refreshView runs 500 ms later on the app handler.
     */
    private void openPreview(SWorkcell workcell, Map targets) {
        PreviewLauncher.start(activity,
                new PreviewParam(workcell.workcellId, workcell.title, startDate, endDate, targets).with(workcellType),
                (resultCode, data) -> {
                    if (resultCode == RESULT_OK) {
                        refreshPending = true;
                        AppGlobals.appServices.handler.postDelayed(this::refreshView, 500);
                    }
                });
    }

    private void refreshView() {
        if (getView() != null) {
            getView().onAssignFinished();
        }
    }

    /**
     * Checks run in order: title, task content, start date, recipients, then the chatProduction
     * score. The first failure shows its toast and stops.
     */
    public void onPublish() {
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(activity, R.string.message_tst_input_task_title);
            return;
        }

        if (taskSettings == null || taskSettings.size() < 1) {
            ToastUtil.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            ToastUtil.show(activity, R.string.message_tst_select_task_start_date);
            return;
        }

        if (groupUsersMap == null || groupUsersMap.isEmpty()) {
            ToastUtil.show(activity, R.string.message_tst_select_member);
            return;
        }

        boolean hasStudyTask = false;

        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(qualifiedScore)) {
                ToastUtil.show(activity, R.string.message_tst_input_task_qualified_score);
                return;
            }

            List<STaskSetting> recordings = taskSettingsByType.get(eTaskType.chatProduction);
            hasStudyTask = isChatProductionChanged(recordings);
            if (hasStudyTask) {
                applyChatProductionConfig(recordings);
            }
        }

        // Same branches as previewTask, except that unchanged info starts assigning at once, and
        // changed info is saved before assigning.
        if (workcell != null) {
            if (hasStudyTask) {
                activity.showLoading();
                SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, this::onPublishSettingsUpdated);
            } else if (isWorkcellUnchanged()) {
                if (getView() != null) {
                    getView().onAssignStart();
                }
                assignToGroups(groupUsersMap, workcell, startDate, endDate);
            } else {
                saveWorkcellInfo(titleChanged, title, this::onPublishTitleUpdated);
            }
        } else {
            createWorkcell(taskSettings, this::onPublishWorkcellCreated);
        }
    }

    /**
     * The workcell is stored without rebuilding the maps. Then the card is either sent directly or
     * saved first.
     */
    private void onPublishSettingsUpdated(WorkcellResponse workcellResponse) {
        if (activity == null) {
            return;
        }
        activity.hideLoading();

        workcell = workcellResponse.workcell;
        if (isWorkcellUnchanged()) {
            if (getView() != null) {
                getView().onAssignStart();
            }
            assignToGroups(groupUsersMap, workcell, startDate, endDate);
        } else {
            saveWorkcellInfo(titleChanged, title, this::onPublishWorkcellUpdated);
        }
    }

    /**
     * Reached only when pushed settings were followed by an info save. A null response stops the
     * publish.
     */
    private void onPublishWorkcellUpdated(WorkcellResponse response) {
        if (response != null) {
            if (getView() != null) {
                getView().onAssignStart();
            }
            assignToGroups(groupUsersMap, response.workcell, startDate, endDate);
        }
    }

    /**
     * Reached when only the title, desc or remark changed. The card sent is the one the save
     * returned.
     */
    private void onPublishTitleUpdated(WorkcellResponse response) {
        if (response != null) {
            if (getView() != null) {
                getView().onAssignStart();
            }
            assignToGroups(groupUsersMap, response.workcell, startDate, endDate);
        }
    }

    /**
     * Sends the newly created card to every recipient entry.
     */
    private void onPublishWorkcellCreated(WorkcellResponse response) {
        if (getView() != null) {
            getView().onAssignStart();
        }

        workcell = response.workcell;
        assignToGroups(groupUsersMap, workcell, startDate, endDate);
    }

    /**
     * The callback gets false with no card or a missing score. Otherwise it gets true when the
     * final info save returns a non-null response.
     */
    public void saveWorkcell(BooleanCallback callback) {
        if (workcell == null) {
            callback.onFinish(false);
            return;
        }

        boolean hasStudyTask = false;

        if (taskSettingsByType.containsKey(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(qualifiedScore)) {
                ToastUtil.show(activity, R.string.message_tst_input_task_qualified_score);
                callback.onFinish(false);
                return;
            }

            List<STaskSetting> recordings = taskSettingsByType.get(eTaskType.chatProduction);
            hasStudyTask = isChatProductionChanged(recordings);
            if (hasStudyTask) {
                applyChatProductionConfig(recordings);
            }
        }

        if (hasStudyTask) {
            activity.showLoading();
            SerialTaskSettingSaver.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, response -> onSaveSettingsUpdated(callback, response));
        } else {
            saveWorkcellInfo(titleChanged, title, response -> notifySaved(callback, response));
        }
    }

    /**
     * The settings response is not inspected. The info save always follows it.
     */
    private void onSaveSettingsUpdated(BooleanCallback callback, WorkcellResponse workcellResponse) {
        if (activity == null) {
            return;
        }
        activity.hideLoading();
        saveWorkcellInfo(titleChanged, title, response -> onSaveWorkcellUpdated(callback, response));
    }

    private void onSaveWorkcellUpdated(BooleanCallback callback, WorkcellResponse response) {
        notifySaved(callback, response);
    }

    /**
     * Success means a non-null response.
     */
    private static void notifySaved(BooleanCallback callback, WorkcellResponse response) {
        callback.onFinish(response != null);
    }

    /**
     * Sends one group per round. Each successful post calls back into this method, so the map
     * shrinks until it is empty and the finish runs. For {g1, g2}: post g1 and remove it, post g2
     * and remove it, then the empty map finishes.
     */
    private void assignToGroups(Map<String, List<SUser>> groupUsersMap, SWorkcell workcell, String startDate, String endDate) {
        if (groupUsersMap == null || workcell == null) {
            return;
        }

        if (groupUsersMap.size() == 0) {
            // every group has been assigned
            refreshPending = true;
            // The view is told after 500 ms, through refreshViewDelayed.
            AppGlobals.appServices.handler.postDelayed(this::refreshViewDelayed, 500);
        } else if (selectingUsers) {
            // The loop walks a copy of the keys, so removing entries is allowed. Groups with a
            // null list are removed and skipped. The first group with students starts its post and
            // returns, so only one request runs at a time.
            for (String groupId : new ArrayList<>(groupUsersMap.keySet())) {
                if (groupId != null && groupUsersMap.get(groupId) != null) {
                    // getTargetIdsMap builds ids for every remaining group, but only this group's
                    // entry is used.
                    getTargetIdsMap(groupUsersMap, map -> onTargetIdsLoaded(workcell, groupId, startDate, endDate, groupUsersMap, map));
                    return;
                }
                groupUsersMap.remove(groupId);
            }
        } else {
            // Takes the first key in HashMap order. Outside the sale configuration the member list
            // is null, and the group is sent with null userIds.
            String groupId = new ArrayList<>(groupUsersMap.keySet()).get(0);
            getGroupMemberIds(groupId, list -> onGroupMemberIdsLoaded(workcell, groupId, startDate, endDate, list));
        }
    }

    private void refreshViewDelayed() {
        if (getView() != null) {
            getView().onAssignFinished();
        }
    }

    /**
     * Sends the group with its resolved ids, then removes it from the map so the next round moves
     * on.
     */
    private void onTargetIdsLoaded(SWorkcell workcell, String groupId, String startDate, String endDate,
                                   Map groupUsersMap, Map targetUsersMap) {
        assignWorkcell(workcell, groupId, (List<String>) targetUsersMap.get(groupId), startDate, endDate);
        groupUsersMap.remove(groupId);
    }

    /**
     * Same as for students, but removal goes through the field map.
     */
    private void onGroupMemberIdsLoaded(SWorkcell workcell, String groupId, String startDate, String endDate, List<String> userIds) {
        assignWorkcell(workcell, groupId, userIds, startDate, endDate);
        groupUsersMap.remove(groupId);
    }

    /**
     * On success the next group is sent. On failure the chain stops and the view hears of the
     * failure; the groups not sent yet stay in the map.
     */
    private void assignWorkcell(SWorkcell workcell, String groupId, List<String> userIds, String startDate, String endDate) {
        SGroupWorkcellArgu argu = buildGroupWorkcellArgu(workcell, groupId, userIds, startDate, endDate);
        WorkcellApi.GroupWorkcellApi.postGroupWorkcell(argu, (serviceResult, e) -> {
            if (activity == null) {
                return;
            }
            if (ResponseChecker2.check(activity, serviceResult, e, h.c(R.string.message_tst_bzzy), false)) {
                assignToGroups(groupUsersMap, workcell, startDate, endDate);
            } else if (getView() != null) {
                getView().onAssignFailed();
            }
        });
    }

    /**
     * The title comes from the workcell, not from the presenter's title field.
     */
    private SGroupWorkcellArgu buildGroupWorkcellArgu(SWorkcell workcell, String groupId, List<String> userIds, String startDate, String endDate) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = workcell.workcellId;
        argu.title = workcell.title;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.groupId = groupId;
        argu.userIds = userIds;
        return argu;
    }

    /**
     * Rebuilds taskSettings and taskSettingsByType from the workcell. taskSettings is copied before
     * sorting, so it keeps the server order, while the sort reorders workcell.taskSettings in
     * place by task type. Entries with no taskType are left out of taskSettingsByType but stay in
     * taskSettings.
     */
    private void loadTaskSettings(SWorkcell workcell, boolean fillExtendConfigs) {
        List<STaskSetting> list = workcell.taskSettings;
        taskSettings = new ArrayList<>();
        taskSettingsByType.clear();
        if (list != null && !list.isEmpty()) {
            taskSettings.addAll(list);
            Collections.sort(list, AssignSerialTaskFastPresenterNew::compareSettings);
            for (STaskSetting taskSetting : list) {
                if (taskSetting.taskType == null) {
                    continue;
                }
                // With fillExtendConfigs, the studyCount and contentScore configs of
                // chatProduction settings are overwritten with the presenter's values.
                // taskSettings holds the same objects, so it sees the change too.
                if (taskSetting.taskType == eTaskType.chatProduction && fillExtendConfigs) {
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
                // Groups the settings by type, in the sorted order.
                List<STaskSetting> values = taskSettingsByType.get(taskSetting.taskType);
                if (values == null) {
                    values = new ArrayList<>();
                    taskSettingsByType.put(taskSetting.taskType, values);
                }
                values.add(taskSetting);
            }
        }
    }

    /**
     * Orders by the enum's declaration order of eTaskType, so taskSettingsByType is filled type by
     * type. Settings with no taskType go last.
     */
    private static int compareSettings(STaskSetting x, STaskSetting y) {
        return Comparator.nullsLast(Comparator.<eTaskType>naturalOrder()).compare(x.taskType, y.taskType);
    }

    /**
     * Single picks are ignored. Lists arrive through onTaskSettingsSelected.
     */
    @Override
    public void onTaskSettingSelected(STaskSetting taskSetting) {

    }

    /**
     * Set in the constructor and nulled by release. Server callbacks check it before touching the
     * UI.
     */
    private BaseActivity activity;

    /**
     * Looks for an existing sheet by class name. A found sheet only gets fresh items and keeps the
     * click listener it was created with. The sheet is shown only when it is not already added.
     */
    public void showBottomSheet() {
        CommonBottomSheetDialogFragment dialogFragment = (CommonBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (dialogFragment == null) {
            dialogFragment = new CommonBottomSheetDialogFragment(activity, itemActions);
            dialogFragment.setOnItemClickListener(this::onItemAction);
        } else {
            dialogFragment.setItems(itemActions);
        }

        if (!dialogFragment.isAdded()) {
            dialogFragment.show(activity.getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
        }
    }

    /**
     * Action types other than the two handled here are ignored.
     */
    private void onItemAction(CommonBottomSheetDialogFragment.eItemActionType actionType) {
        switch (actionType) {
            case SELECT_CLASS:
                selectClass();
                break;
            case SELECT_USER:
                selectUser();
                break;
        }
    }
}
