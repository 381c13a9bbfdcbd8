/*
 * Backs a class homework screen by turning user actions into workcell service calls and handing
 * each result to the ClassHomeworkCallback view from getView(). Requests go out through
 * WorkcellApi with a lambda that routes the reply to a private handler. That handler runs
 * ResponseChecker2.check and only then updates the view or the caller's callback. The workcellType
 * given at construction and the statusFilter set through setStatusFilter are the state reused by
 * every loadShares call. SShare rows are converted into DataItem objects before the view opens the
 * check or statistics pages.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.cominterface.DataErrorCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.SerialDaysResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppChecker;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareRemover;
import com.quanevan.tyty.common.tools.TimeUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.qpinst.ui.homework.ClassHomeworkCallback;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class ClassHomeworkPresenter extends BasePresenter<ClassHomeworkCallback>{
    /**
     * Fixed for the life of the presenter and sent with every share query, so one instance lists
     * one workcell type only.
     */
    private final eWorkcellType workcellType;


    /**
     * Status values sent to the server; toStatusValue maps each known label to exactly one index
     * here.
     */
    private final String[] workcellStatuses = {"publishing", "ongoing", "done", "expired"};
    private final String[] scopeDescriptions = {h.c(R.string.description_sameclass), h.c(R.string.description_onlymyself)};

    private String searchText = null;
    /**
     * Null means no status filter, otherwise one of workcellStatuses; loadShares reads it when
     * each request is made.
     */
    private String statusFilter = null;
    private String keyword = "";
    public eQueryScope queryScope = eQueryScope.onlyMyself;
    public String scopeText = scopeDescriptions[1];


    public ClassHomeworkPresenter(eWorkcellType workcellType){
        this.workcellType = workcellType;
    }

    /**
     * Takes a displayed label, not a server value; a label that matches none of the known ones
     * clears the filter to null.
     */
    public void setStatusFilter(String status){
        this.statusFilter = toStatusValue(status);
    }

    /**
     * Compares the label against localized strings in order, so status must be non-null. The first
     * branch and the fall-through both yield null, which loadShares sends as no filter; for
     * example the label equal to description_jxz maps to index 1, "ongoing".
     */
    public String toStatusValue(String status){
        if (status.equals(h.c(R.string.description_q_bu))){
            return null;
        }else if(status.equals(h.c(R.string.description_wks))){
            return workcellStatuses[0];
        }else if (status.equals(h.c(R.string.description_jxz))){
            return workcellStatuses[1];
        }else if(status.equals(h.c(R.string.description_ywj))) {
            return workcellStatuses[2];
        } else if (status.equals(h.c(R.string.description_ygq))) {
            return workcellStatuses[3];
        }
        return null;
    }


    /**
     * True for managers on any share; otherwise true only when userId belongs to the signed-in
     * user.
     */
    public boolean canOperate(String userId) {
        return DeviceFlags.isManager() ||
                AppGlobals.session.isCurrentUser(userId);
    }

    public void removeShare(BaseActivity context, final SShare share) {
        // The list reloads only when ShareRemover reports a change through the callback.
        ShareRemover.remove(context, share.shareId, share.title, changed -> refreshIfChanged(changed));
    }

    private void refreshIfChanged(boolean changed) {
        if (changed){
            getView().refreshList();
        }
    }

    /**
     * 根据share的类型，调出相应的界面
     * @param share
     */
    public void dispatchShare(SShare share) {
        // Shares without a type are dropped here, because a switch on a null enum would throw.
        if (share.workcellType == null){
            return;
        }
        // Serial tasks open the plain detail page, plan and custom tasks open the menu-based one,
        // and any other type does nothing.
        switch (share.workcellType){
            case serial:
                getView().showTaskDetail(share);
                break;
            case plan:
            case custom:
                getView().showTaskDetailFromMenu(share);
                break;
            default:
                break;
        }
    }

    /**
     * 调起作品展示页面
     * @param context
     * @param share
     */
    public void showShareItem(BaseActivity context, SShare share) {
        // When AppChecker reports the app is not ready, the method returns before the view is
        // asked to open anything.
        if(!AppChecker.checkReady(context)){
            return;
        }

        DataItem dataItem = toDataItem(share);
        getView().showCheckHomework(dataItem);

    }

    public void displayShare(SShare share) {
        DataItem dataItem = toDataItem(share);
        getView().showDataStatistics(dataItem);
    }

    /**
     * Builds the item used by both pages. Example: an expired share gets its startDate as the
     * extra date and its endDate as requestDate, while an ongoing share gets null and today's
     * date.
     */
    private DataItem toDataItem(SShare share) {
        String date = null;
        // 未开始和已完结的作品，要把开始日期传过去
        if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)){
            date = share.startDate;
        }

        DataItem dataItem = new DataItem(share.shareId,share.title, share.workcellType, share.date,share.endDate, date, UserNameFormatter.format(share.user), share.user.userId, share.completedNum, share.undoneNum);
        dataItem.setStartDate(share.startDate);

        // Only expired shares are queried at their end date; every other status, null included,
        // uses today formatted as yyyy-MM-dd.
        if (String.valueOf(eWorkcellStatus.expired).equals(share.workcellStatus)){
            dataItem.requestDate = share.endDate;
        }
        else {
            dataItem.requestDate = TimeUtils.formatNow("yyyy-MM-dd");
        }
        return dataItem;
    }

    public void loadWorkcellDetail(BaseActivity context, String shareId) {
        WorkcellApi.GroupWorkcellApi.getWorkcellDetail(shareId, (response, exception) -> onWorkcellDetailLoaded(context, response, exception));
    }

    /**
     * A checked response without workcellDetail shows nothing. Both dates must be non-null because
     * replace is called on them; a yyyy-MM-dd pair is shown as "yyyy/MM/dd - yyyy/MM/dd".
     */
    private void onWorkcellDetailLoaded(BaseActivity context, AssignedWorkcellDetailResponse response, Exception exception) {
        if (ResponseChecker2.check(context, response, exception, h.c(R.string.tst_q_qiu))) {
            if (response.workcellDetail != null) {
                SWorkcellDetail detail = response.workcellDetail;
                PunchCardruleDialog.RuleInfo ruleInfo = new PunchCardruleDialog.RuleInfo(detail.title, detail.startDate.replace("-", "/") + " - " + detail.endDate.replace("-", "/"), detail.description);
                ruleInfo.setEditable(true);
                getView().showPunchCardRuleDialog(ruleInfo, PunchCardruleDialog.Type.teacher);
            }
        }
    }


    public void updateWorkcell(BaseActivity context, SShare share, String title, String startDate, String endDate) {
        // The call is skipped only when all three fields are empty; if any one is set, all three
        // are sent to the server as given, empty ones included.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            // 不能修改
            return;
        }

        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.shareId = share.shareId;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.title = title;

        WorkcellApi.GroupWorkcellApi.modifyGroupWorkcell(argu, (result, e) -> onWorkcellUpdated(context, result, e));
    }

    private void onWorkcellUpdated(BaseActivity context, ServiceResult result, Exception e) {
        // On success the list is reloaded and a toast confirms the change; on failure nothing
        // happens here beyond ResponseChecker2.check.
        if (ResponseChecker2.check(context, result, e, h.c(R.string.description_xgzy))) {
            getView().refreshList();
            getView().showToast(h.c(R.string.message_tst_assignworkcelltogroup_modifieddatesuccess));
        }
    }

    /**
     * The callback receives the day count only on success, so callers get no call at all when the
     * request fails.
     */
    public void loadSerialDays(BaseActivity context, String shareId, final ResultCallback<Integer> callback) {
        WorkcellApi.socialService.getSerialDays(shareId,(response, exception) -> onSerialDaysLoaded(context, callback, response, exception));
    }
    // 获取系列作业天数
    private static void onSerialDaysLoaded(BaseActivity context, ResultCallback callback, SerialDaysResponse response, Exception exception) {
        if (ResponseChecker2.check(context, response, exception, h.c(R.string.description_hqxlzyts))) {
            // 成功
            callback.onFinish(response.days);
        }
    }

    // 获取作品列表
    public void loadShares(BaseActivity context, String groupId, int from, int count, final DataErrorCallback<List<SShare>, ResponseError> callback) {
        // Uses the groupId parameter and the current statusFilter, so setStatusFilter must run
        // before loading for the filter to apply.
        WorkcellApi.socialService.getShares(groupId, eQueryMeidaType.workcell, from, count, statusFilter, workcellType, (sharesResponse,exception) -> onSharesLoaded(context, callback, sharesResponse, exception));
    }

    /**
     * The callback is called exactly once: with the shares and a null error on success, or with
     * null data and a ResponseError built from the response and exception on failure.
     */
    private static void onSharesLoaded(BaseActivity context, DataErrorCallback callback, SharesResponse sharesResponse, Exception e) {
        if (ResponseChecker2.check(context, sharesResponse, e, h.c(R.string.description_hqzy))) {
            //成功
            callback.onFinish(sharesResponse.shares, null);
        } else {
            callback.onFinish(null, new ResponseError(sharesResponse, e));
        }
    }
}
