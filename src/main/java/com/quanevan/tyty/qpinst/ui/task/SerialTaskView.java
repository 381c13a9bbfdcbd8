package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.List;
import java.util.Map;

/** The screen of a multi-day task as its presenter drives it. */
public interface SerialTaskView {

    void showDays(int days);

    void showMessage(String message);

    void showError(int messageRes);

    void showLoading();

    void hideLoading();

    /** The content of the current day (of one type, when given) changed or is to be edited. */
    void updateTaskList(eWorkcellType workcellType, eTaskType taskType, SWorkcell workcell, boolean saved, boolean editable);

    /** A count of -1 shows the label instead of a number. */
    void showSelectedCount(int count, String label);

    void onAssignStart();

    void onAssignFinished();

    void onAssignFailed();

    void showTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType);

    void showValidDays(int validDays);

    void updateTaskSettingView();

    void refreshDayGrid();
}
