/*
 * Lists the calls a presenter makes on the learning page: loading indicators, toasts, the loaded
 * achievement, study-clock and usage-record data, the screens opened for a record, book, story or
 * paper, and the three outcomes of a class choice. HomeLearningSubview implements it, forwarding
 * the loading calls to its activity and sending every open call to BookOpener.launch.
 */
package com.quanevan.tyty.qpinst.activity.main.view;

import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;

import java.util.List;

/**
 * The learning page as its presenter drives it: the learning data, the screens a record opens
 * and the class choice.
 */
public interface HomeLearningView {

    void showLoading();

    void hideLoading();

    void showToast(String text);

    /**
     * Delivers the three loaded parts together, so the view fills them in one update.
     */
    void showLearningData(GetAchievementResponse achievement, StudyClockRecordResponse studyClockRecord, List<SUserUsageRecord> usageRecords);

    void showRecord(SUserUsageRecord record);

    /**
     * Carries the record together with its content type, origin and paid-book type.
     */
    void openBook(SUserUsageRecord record, eContentType contentType, eActiveOrigin origin, String paidBookType);

    void openStory(String mediaId, int lessonCount, eLoadStoryType loadType, String lessonId, String title);

    /**
     * The long form adds paid status, paid-book type and bind type to the short form's arguments.
     */
    void openStory(String mediaId, int lessonCount, eLoadStoryType loadType, String lessonId, String title, boolean paid, String paidBookType, eBindType bindType);

    void openPaper(Paper paper, eActiveOrigin origin);

    /**
     * Alternatives for a class choice: no class, one class to show, or a config for choosing among
     * classes.
     */
    void showNoClass();

    void showClass(SGroupInfo group);

    void showSelectClass(SelectClassConfig config);
}
