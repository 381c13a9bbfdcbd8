/*
 * Drives a home learning screen: refresh starts four independent asynchronous loads, and each
 * reply stores its result before redrawing through updateView, which always sends the latest
 * achievement, study clock record and usage list together. The achievement is kept on the shared
 * session user, and a successful groups reply also updates the global class info. openRecord sends
 * a tapped usage record to one of the view's open methods, chosen by its paid book type and open
 * type. selectClass loads the class list on demand, with retries, before choosing between no
 * class, one class or a selection screen.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.text.TextUtils;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.qpinst.activity.main.view.HomeLearningView;

import java.util.Calendar;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class HomeLearningPresenter extends BasePresenter<HomeLearningView> {

    protected String date = DateUtils.Companion.today();

    private StudyClockRecordResponse studyClockRecord;
    private List<SUserUsageRecord> usageRecords;
    private List<SGroupInfo> groups;
    /**
     * Set true only after a successful groups reply; selectClass relies on it rather than on
     * groups being null to tell "not loaded yet" from "loaded but empty".
     */
    private boolean groupsLoaded;
    protected String text = "";
    protected boolean isVisible = true;

    /**
     * The loads run concurrently and may finish in any order, so each handler redraws with
     * whatever the other fields hold at that moment; the groups load passes no callback and only
     * updates state.
     */
    public void refresh() {
        loadAchievement();
        loadStudyClockRecord();
        loadUsageRecords();
        loadGroups(false, null);
    }

    private void loadAchievement(){
        // The handler redraws even on failure, so the view keeps showing the achievement already
        // held on the session user.
        WorkcellApi.userService.getAchievement(AppGlobals.session.user.userId,
                (getAchievementResponse, e) -> onAchievementLoaded(getAchievementResponse, e));
    }

    private void onAchievementLoaded(GetAchievementResponse response, Exception e){
        if(response != null && e == null){
            AppGlobals.session.user.userAchievement = response;
        }

        updateView();
    }

    public void loadStudyClockRecord() {
        // Both the global and the view loading indicators open here and are closed together when
        // the reply arrives.
        AppGlobals.screen.loading.show();
        getView().showLoading();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12; for example March gives
        // month "3", sent as a string alongside the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        WorkcellApi.userService.getStudyClockRecord(AppGlobals.session.user.userId, String.valueOf(year), String.valueOf(month),
                (response, e) -> onStudyClockRecordLoaded(response, e));
    }

    private void onStudyClockRecordLoaded(StudyClockRecordResponse response, Exception e){
        // Dismissed before the check so the loading indicators also close on failure. A failed
        // reply keeps the previous record and skips the redraw.
        AppGlobals.screen.loading.dismiss();
        getView().hideLoading();
        if (ResponseChecker2.check(response, e, h.c(R.string.message_tst_get_study_clock_record), false, true)) {
            this.studyClockRecord = response;
            updateView();
        }
    }

    public void loadUsageRecords() {
        // Called with 0 and 6; whatever the reply contains, the handler keeps at most six records.
        WorkcellApi.userService.getUsageRecords(AppGlobals.session.user.userId, 0, 6,
                (response, e) -> onUsageRecordsLoaded(response, e));
    }

    private void onUsageRecordsLoaded(UserRecordResponse response, Exception e){
        if(ResponseChecker2.check(response, e, h.c(R.string.description_hqydjl))){
            if (response.records != null && !response.records.isEmpty()) {
                // subList gives a view over the reply's list, trimmed to six: nine records keep
                // indexes 0 to 5, four records keep all four. A null or empty list is stored as
                // null, and a failed check leaves the previous list in place while still
                // redrawing.
                usageRecords = response.records.subList(0, Math.min(response.records.size(), 6));
            }else{
                usageRecords = null;
            }
        }
        updateView();
    }

    public void updateView(){
        // The achievement is read from the session user rather than a field, so a value written
        // there by other code is also shown.
        getView().showLearningData(AppGlobals.session.user.userAchievement, studyClockRecord, usageRecords);
    }

    public void openRecord(SUserUsageRecord record) {
        // Paid book types in the attainment set go to showRecord whatever the open type; the null
        // check on the set keeps this branch from failing when the set is absent.
        if (!TextUtils.isEmpty(record.paidBookType) &&
                PaidBookTypeConstant.attainmentBookType !=null &&
                PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            getView().showRecord(record);
        } else {
            // Only open_2 records are split further by paid book type; any other open type, or an
            // unmatched type, falls through to the final openStory with the record's lesson count.
            if (record.openType == eOpenType.open_2 &&
                    ("NationalGeographic".equals(record.paidBookType) ||
                            "ClownReadingHouse".equals(record.paidBookType))) {
                getView().openBook(record, eContentType.EduBook, eActiveOrigin.bookMark,"NationalGeographic");
            }else if (record.openType == eOpenType.open_2 &&
                    ("Big_Cat_Grading".equals(record.paidBookType))) {
                getView().openBook(record, eContentType.EduBook, eActiveOrigin.bookMark,"Big_Cat_Grading");
            }else if (record.openType == eOpenType.open_2 &&
                    ("Big_Cat_Spelling".equals(record.paidBookType))) {
                getView().openBook(record, eContentType.EduBook, eActiveOrigin.bookMark,"Big_Cat_Spelling");
            }else if (record.openType == eOpenType.open_2 &&
                    ("HaiMaKnight".equals(record.paidBookType))) {
                getView().openBook(record, eContentType.EduBook, eActiveOrigin.bookMark,"HaiMaKnight");
            }else if (record.openType == eOpenType.open_2 &&
                    ("Champion_Book".equals(record.paidBookType) ||
                            "Hulala_Book".equals(record.paidBookType))) {
                // Holding either right is enough for both book types; the bind type passed on
                // follows the record's paid book type, not the right the user holds.
                if (AppGlobals.bookRights.hasChampionBook()||AppGlobals.bookRights.isHasHulala()) {
                    getView().openStory(record.mediaId, 0, eLoadStoryType.noRecord,
                            null, null, true, record.paidBookType,
                            "Champion_Book".equals(record.paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
                }else{
                    getView().showToast(h.c(R.string.message_tst_open_fail_content_error));
                }
            } else if (record.openType == eOpenType.open_2 && "Hmketang_Book".equals(record.paidBookType)) {
                // The Paper is built from the record alone, with mediaId used as both its media id
                // and its content id.
                Paper paper = new Paper();
                paper.mediaId = record.mediaId;
                paper.contentId = record.mediaId;
                paper.contentType = eContentType.EduBook;
                paper.openType = eOpenType.open_2;
                getView().openPaper(paper,eActiveOrigin.paidBook);
            } else {
                getView().openStory(record.mediaId, record.lessonCount, eLoadStoryType.noRecord, null, null);
            }
        }
    }

    public void selectClass() {
        if (!this.groupsLoaded) {
            // Load the class list first, then come back here once it succeeds
            getView().showLoading();
            // Two retries means up to three load attempts before onLoadFinished gets a failure.
            loadGroupsWithRetry(2, new BooleanCallback() {
                @Override
                public void onFinish(boolean success) {
                    onLoadFinished(success);
                }
            });
            return;
        }

        if (groups == null || groups.size() == 0) {
            getView().showNoClass();
            return;
        }

        if (this.groups.size() == 1) {
            getView().showClass(groups.get(0));
            return;
        }
        SelectClassConfig config = new SelectClassConfig(false, false, true);
        config.setShowSort(true);
        config.setTitle(h.c(R.string.title_wdbj));
        getView().showSelectClass(config);
    }

    /**
     * On success this re-enters selectClass, which now sees groupsLoaded set and goes on to choose
     * a view; on failure it only hides the loading indicator.
     */
    private void onLoadFinished(boolean success){
        getView().hideLoading();
        if(success){
            selectClass();
        }
    }

    private void loadGroups(boolean isSort, final BooleanCallback callBack){
        // The page size is 100 when sorting and 19 otherwise; every call in this class passes
        // false, so 19 is what is requested.
        WorkcellApi.socialService.getGroups(0, isSort?100:19,
                (getClassListResponse, exception) -> onGroupsLoaded(callBack, getClassListResponse, exception));
    }

    private void onGroupsLoaded(final BooleanCallback callBack, GroupsResponse response, Exception e){
        boolean success = ResponseChecker2.check(response, e, h.c(R.string.tst_q_qiu));
        if (success) {
            this.groupsLoaded = true;
            this.groups = response.groups;

            AppGlobals.classInfo.groupCount = response.groups != null ? response.groups.size() : 0;
            if (AppGlobals.classInfo.groupCount == 1) {
                // singleGroup is written only when there is exactly one group; with any other
                // count it keeps its earlier value.
                AppGlobals.classInfo.singleGroup = response.groups.get(0);
            }
        }

        // The callback runs on both success and failure, which lets the retry chain react to a
        // failed attempt.
        if (callBack != null)
            callBack.onFinish(success);
    }

    // Retries the class list load up to count more times before reporting failure
    private void loadGroupsWithRetry(final int count, final BooleanCallback callBack) {
        loadGroups(false, new BooleanCallback() {
            @Override
            public void onFinish(boolean success) {
                onRetryResult(count, callBack, success);
            }
        });
    }

    /**
     * With count 2, a failure retries with 1, then with 0, and a third failure reports false; a
     * success at any step reports true at once without further attempts.
     */
    private void onRetryResult(int count, BooleanCallback callback, boolean success){
            if (!success && count > 0) {
                loadGroupsWithRetry(count-1, callback);
            }else{
                if(callback != null)
                    callback.onFinish(success);
            }
    }
}
