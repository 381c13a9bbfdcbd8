/*
 * Holds the state of a task being assigned for presenters of any view type V: text fields, date
 * range, settings grouped by task type, the class the screen came from and the entries of the
 * target sheet. After attachView, init sets a default week, passes a preselected class through the
 * addCurrentGroup, addCurrentGroupId, putGroupWithoutUsers hook chain, and loads the workcell when
 * an id was passed. A loaded workcell goes to the subclass's setWorkcell, its text fields are
 * copied, and onWorkcellLoaded reads the chat production study count and score.
 * applyChatProductionConfig writes those two values back into settings, isChatProductionChanged
 * compares against them, and saveWorkcellInfo sends the text fields.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.qpinst.ui.group.CommonBottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * What the assign screens share: the task's title, description, dates and settings by type, the
 * class it was opened from, the target sheet's items, and saving the title to the server.
 */
public abstract class TaskPresenterNew<V> {

    /**
     * Intent extra holding the id of the workcell to edit; without it no workcell is loaded.
     */
    public static final String EXTRA_WORKCELL_ID = "workcellId";
    /** A task runs a week from today unless its dates are set. */
    private static final int DEFAULT_DAYS = 7;

    /**
     * Null before attachView and after release, and getView then returns null.
     */
    private V view;

    protected String title;
    protected String desc;
    protected String remark;
    protected String startDate;
    protected String endDate;
    protected boolean saved;
    protected boolean published;
    protected SWorkcell workcell;
    /**
     * An EnumMap iterates its keys in the enum's declared order whatever order they were put in.
     */
    protected final Map<eTaskType, List<STaskSetting>> taskSettingsByType = new EnumMap<>(eTaskType.class);
    protected String workcellId;
    protected String qualifiedScore;
    /**
     * Starts at "1", the same study count buildExtendConfig gives new settings.
     */
    protected String studyCount = "1";
    protected String groupId;
    /**
     * Holds the class title from the intent, like groupName; getGroupTitle returns this field.
     */
    protected String extra;
    protected String groupName;
    protected GroupList groupList;
    protected GroupList selectedGroupList;
    /**
     * Filled by init with select class, then select student, in that order.
     */
    protected final List<CommonBottomSheetDialogFragment.ItemData> itemActions = new ArrayList<>();
    protected boolean waitingForGroups;
    protected boolean refreshPending;
    protected final List<eTaskType> taskTypes = new ArrayList<>();
    /**
     * Read once, when the presenter is constructed.
     */
    protected final String baseName = h.c(R.string.description_untitle_task);

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /** Reads the class the screen was opened from (the first target) and the workcell to edit. */
    public void init(Intent intent) {
        groupId = intent.getStringExtra(AssignTaskMainActivity.EXTRA_GROUP_ID);
        groupName = extra = intent.getStringExtra(AssignTaskMainActivity.EXTRA_GROUP_TITLE);
        itemActions.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_select_class), CommonBottomSheetDialogFragment.eItemActionType.SELECT_CLASS));
        itemActions.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_select_student), CommonBottomSheetDialogFragment.eItemActionType.SELECT_USER));
        // Locale.US keeps the digits ASCII; adding DEFAULT_DAYS - 1 days gives seven days counting
        // both ends, so a start on the 1st ends on the 7th, and Calendar rolls the month, so the
        // 28th of a 30-day month ends on the 4th.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        String start = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, DEFAULT_DAYS - 1);
        setDateRange(start, format.format(day.getTime()));
        // Only a nonempty class id adds the class as a target.
        if (!TextUtils.isEmpty(groupId)) {
            addCurrentGroup();
        }
        // A null or empty id makes loadWorkcell return at once.
        loadWorkcell(intent.getStringExtra(EXTRA_WORKCELL_ID));
    }

    /**
     * A new intent runs the whole of init again.
     */
    public void onIntentReceived(Intent intent) {
        init(intent);
    }

    protected void addCurrentGroup() {
        addCurrentGroupId();
    }

    protected void addCurrentGroupId() {
        putGroupWithoutUsers();
    }

    /**
     * Does nothing here; each step of the hook chain can be overridden by a subclass.
     */
    protected void putGroupWithoutUsers() {
    }

    /**
     * The withView flag is not used here; the setters of this class only store the value.
     */
    public void setTitle(String title, boolean withView) {
        this.title = title;
    }

    public void setDesc(String desc, boolean withView) {
        this.desc = desc;
    }

    public void setRemark(String remark, boolean withView) {
        this.remark = remark;
    }

    public void setQualifiedScore(String score) {
        qualifiedScore = score;
    }

    /**
     * Both strings are stored as given; init passes yyyy-MM-dd values.
     */
    protected void setDateRange(String start, String end) {
        startDate = start;
        endDate = end;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGroupTitle() {
        return extra;
    }

    /** Loads the workcell to edit, if any, with its title, description and remark. */
    public void loadWorkcell(String workcellId) {
        if (TextUtils.isEmpty(workcellId)) {
            return;
        }
        loadWorkcell(workcellId, (resp, e) -> {
            // Nothing changes unless the response checks out and holds a workcell; setWorkcell
            // runs before onWorkcellLoaded, which reads taskSettingsByType.
            if (ResponseChecker2.check(resp, e, h.c(R.string.description_hqzynr)) && resp.workcell != null) {
                setWorkcell(resp.workcell, false);
                title = resp.workcell.title;
                desc = resp.workcell.desc;
                remark = resp.workcell.remark;
                onWorkcellLoaded();
            }
        });
    }

    /**
     * The fetch itself, separate so it can be overridden; the service's result goes straight to
     * the callback.
     */
    protected void loadWorkcell(String workcellId, FinishCallback<WorkcellResponse, Exception> callback) {
        Services.workcellService.getWorkcell(workcellId, callback::onFinish);
    }

    protected void onWorkcellChanged() {
        // Keeps workcellId in step with workcell; a null workcell clears it.
        workcellId = workcell == null ? null : workcell.workcellId;
    }

    protected abstract void setWorkcell(SWorkcell workcell, boolean compareTaskSettings);

    /** The loaded workcell's chat production settings give the entered study count and score. */
    protected void onWorkcellLoaded() {
        // Only the first chat production setting is read, e.g. configs of study count "2" and
        // content score "80" set studyCount "2" and qualifiedScore "80"; a missing config leaves
        // the field as it was.
        List<STaskSetting> settings = taskSettingsByType.get(eTaskType.chatProduction);
        if (settings != null && !settings.isEmpty() && settings.get(0).extendConfigs != null) {
            for (ExtendConfig config : settings.get(0).extendConfigs) {
                if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {
                    studyCount = config.configValue;
                } else if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                    qualifiedScore = config.configValue;
                }
            }
        }
    }

    protected void refresh() {
    }

    protected void onSettingsLoaded(List<STaskSetting> settings) {
    }

    /** The task types the settings hold, in their order. */
    protected void refreshTaskType() {
        // Cleared first, so types no longer in the settings drop out; the order is the map's key
        // order.
        taskTypes.clear();
        taskTypes.addAll(taskSettingsByType.keySet());
    }

    /** Writes the chosen task type into the workcell before it is saved. */
    protected void fillTaskType() {
    }

    /** Whether a chat production setting holds other values than the entered ones. */
    protected boolean isChatProductionChanged(List<STaskSetting> settings) {
        // Settings without configs are skipped and the first mismatch returns true, e.g. an
        // entered score "60" against a stored "80"; TextUtils.equals counts two nulls as equal.
        for (STaskSetting setting : settings) {
            if (setting.extendConfigs == null) {
                continue;
            }
            for (ExtendConfig config : setting.extendConfigs) {
                if ((config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount && !TextUtils.equals(config.configValue, studyCount))
                        || (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore && !TextUtils.equals(config.configValue, qualifiedScore))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each setting is changed in place: missing configs get the defaults of study count "1" and an
     * empty score, then both are overwritten with the entered values, while configs of other kinds
     * stay.
     */
    protected void applyChatProductionConfig(List<STaskSetting> settings) {
        for (STaskSetting setting : settings) {
            if (setting.extendConfigs == null) {
                setting.extendConfigs = TaskSettingConfig.buildExtendConfig();
            }
            for (ExtendConfig config : setting.extendConfigs) {
                if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {
                    config.configValue = studyCount;
                } else if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                    config.configValue = qualifiedScore;
                }
            }
        }
    }

    /**
     * Saves the title, description and remark of the workcell. The callback gets the response, or
     * null when the save failed.
     */
    protected void saveWorkcellInfo(boolean titleChanged, String newTitle, ResultCallback<WorkcellResponse> callback) {
        // The task type is written into the workcell before the request; workcell must not be null
        // here.
        fillTaskType();
        Services.workcellService.updateWorkcellInfo(workcell.workcellId, newTitle, desc, remark, (resp, e) -> {
            // On success the server's title, description and remark are copied into the local
            // workcell; any failure gives the callback null.
            if (ResponseChecker2.check(resp, e, h.c(R.string.description_save_task_info)) && resp.workcell != null) {
                workcell.title = resp.workcell.title;
                workcell.desc = resp.workcell.desc;
                workcell.remark = resp.workcell.remark;
                callback.onFinish(resp);
            } else {
                callback.onFinish(null);
            }
        });
    }

    protected String getGroupNames(List<SGroupInfo> groups) {
        List<String> names = new ArrayList<>();
        for (SGroupInfo group : groups) {
            names.add(group.title);
        }
        // Joined with the ideographic comma, e.g. classes A and B give "A、B"; an empty list gives
        // an empty string.
        return TextUtils.join("、", names);
    }

    /**
     * Only the view is dropped; the task state stays.
     */
    public void release() {
        view = null;
    }

    /**
     * Destruction of the lifecycle owner releases the view just as release does.
     */
    protected void onDestroy(LifecycleOwner source) {
        release();
    }
}
