package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;

import java.util.List;
import java.util.Map;

/** The screen of a one-off task as its presenter drives it. */
public interface AssignSerialTaskView {

    void showMessage(String message);

    void showTitle(String title);

    void showTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType);

    void refreshTaskSettings(Map<eTaskType, List<STaskSetting>> settingsByType);

    /** A count of -1 shows the label instead of a number. */
    void showSelectedCount(int count, String label);

    void onAssignStart();

    void onAssignFinished();

    void onAssignFailed();

    void showLoading();

    void hideLoading();
}
