/*
 * Presenter for the teacher's list of published homework of one workcell type. The list view pages
 * through loadAssignments, which sends the presenter's current search key, scope and status
 * filter. search, setQueryScope and setStatusFilter change those values, but only search asks the
 * view to refresh, so after changing the scope or filter the caller must trigger the reload. The
 * row actions convert an SShareAssignment into a DataItem or a dialog model and hand it to the
 * view. The edit and delete actions call the server and refresh the list only when the call
 * succeeds.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.cominterface.DataErrorCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareRemover;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.view.HomeworkView;

import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Presenter of the published homework list: it keeps the search key, the scope and the status
 * filter that each page request sends, and turns the row menu's actions into screens and calls.
 */
public class InstHomeworkPresenter extends BasePresenter<HomeworkView> {

    /**
     * Fixed for the presenter's lifetime and sent with every page request.
     */
    private final eWorkcellType workcellType;
    /**
     * Null means no search; an empty string still counts as a key for hasSearchKey.
     */
    private String searchKey;
    /**
     * Starts limited to the signed-in teacher's own homework.
     */
    private eQueryScope queryScope = eQueryScope.onlyMyself;
    /**
     * The status name sent to the server, or null for no status filter.
     */
    private String statusFilter;

    public InstHomeworkPresenter(eWorkcellType workcellType) {
        this.workcellType = workcellType;
    }

    public boolean hasSearchKey() {
        return searchKey != null;
    }

    /** Lists the homework whose title holds the key; a null key lists all again. */
    public void search(String key) {
        searchKey = key;
        // Refreshing reloads from the first page, so the new key applies to the whole list.
        getView().refreshList();
    }

    /**
     * Does not refresh; the next page load picks up the new scope.
     */
    public void setQueryScope(eQueryScope scope) {
        queryScope = scope;
    }

    /** The status filter from its label as the menu shows it; "all" and unknown labels filter nothing. */
    public void setStatusFilter(String label) {
        // The four labels must be listed in the same order as the eWorkcellStatus constants,
        // because a label's index selects the status.
        List<String> labels = Arrays.asList(h.c(R.string.description_wks), h.c(R.string.description_jxz), h.c(R.string.description_ywj), h.c(R.string.description_ygq));
        int index = labels.indexOf(label);
        // For example, the third label gives index 2 and therefore
        // eWorkcellStatus.values()[2].name(); a label not in the list gives -1 and therefore null.
        statusFilter = index < 0 ? null : eWorkcellStatus.values()[index].name();
    }

    /**
     * start and count select the page; the callback receives either the list or an error, never
     * both.
     */
    public void loadAssignments(int start, int count, DataErrorCallback<List<SShareAssignment>, ResponseError> callback) {
        WorkcellApi.GroupWorkcellApi.getPublishedAssignments(searchKey, queryScope, statusFilter, workcellType, start, count, (response, e) -> {
            if (ResponseChecker2.check(response, e, h.c(R.string.description_hqzy))) {
                callback.onFinish(response.assignments, null);
            } else {
                // On failure the list is null and the error wraps both the response and the
                // exception.
                callback.onFinish(null, new ResponseError(response, e));
            }
        });
    }

    public boolean isMine(String userId) {
        // False when no user is signed in, so rows are then never treated as the teacher's own.
        return AppGlobals.session.user != null && TextUtils.equals(AppGlobals.session.user.userId, userId);
    }

    public void checkAssignment(BaseActivity activity, SShareAssignment assignment) {
        getView().showCheckHomework(toDataItem(assignment));
    }

    public void preview(SShareAssignment assignment) {
        getView().showTaskPreview(assignment);
    }

    public void showStatistics(SShareAssignment assignment) {
        getView().showDataStatistics(toDataItem(assignment));
    }

    /** Shows a serial homework's punch-card rule: its title, days and description. */
    public void sharePunchCard(BaseActivity activity, String shareId) {
        // Although the parameter is named shareId, it is passed to getWorkcellDetail.
        WorkcellApi.GroupWorkcellApi.getWorkcellDetail(shareId, (response, e) -> {
            // Nothing is shown when the check fails or when the response has no detail.
            if (ResponseChecker2.check(activity, response, e, h.c(R.string.tst_q_qiu)) && response.workcellDetail != null) {
                getView().showPunchCardRule(new PunchCardruleDialog.PunchCardInfo(response.workcellDetail.title,
                        DateUtils.Companion.formatDate(response.workcellDetail.startDate) + " - " + DateUtils.Companion.formatDate(response.workcellDetail.endDate),
                        response.workcellDetail.description), PunchCardruleDialog.Type.teacher);
            }
        });
    }

    public void delete(BaseActivity activity, SShareAssignment assignment) {
        // The list reloads only when the removal reports that it actually deleted the share.
        ShareRemover.remove(activity, assignment.id, assignment.title, deleted -> {
            if (deleted) {
                getView().refreshList();
            }
        });
    }

    public void modifyAssignment(BaseActivity activity, SShareAssignment assignment, String startDate, String endDate, String title) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        // Only the share id, the title and the dates are sent; workcellId and groupId stay unset.
        argu.shareId = assignment.id;
        argu.title = title;
        argu.startDate = startDate;
        argu.endDate = endDate;
        WorkcellApi.GroupWorkcellApi.modifyGroupWorkcell(argu, (result, e) -> {
            if (ResponseChecker2.check(activity, result, e, h.c(R.string.description_xgzy), true)) {
                getView().refreshList();
            }
        });
    }

    /** The callback gets the number of days of a serial homework, on success only. */
    public void loadSerialTaskCount(BaseActivity activity, String shareId, ResultCallback<Integer> callback) {
        WorkcellApi.socialService.getSerialDays(shareId, (response, e) -> {
            if (ResponseChecker2.check(activity, response, e, h.c(R.string.description_hqxlzyts))) {
                callback.onFinish(response.days);
            }
        });
    }

    private DataItem toDataItem(SShareAssignment assignment) {
        // The status string is compared with the enum's string form.
        boolean ongoing = String.valueOf(eWorkcellStatus.ongoing).equals(assignment.workcellStatus);
        // Ongoing homework passes null in the sixth position; any other status passes its start
        // date there. The counts arrive as strings and are parsed, so a non-numeric count throws
        // NumberFormatException.
        DataItem item = new DataItem(assignment.id, assignment.title, assignment.workcellType, assignment.date, assignment.endDate,
                ongoing ? null : assignment.startDate, UserNameFormatter.format(assignment.user), assignment.user.userId,
                Integer.parseInt(assignment.completedNum), Integer.parseInt(assignment.undoneNum));
        // The start date is set here for every status, including ongoing homework.
        item.setStartDate(assignment.startDate);
        // Expired homework is viewed as of its end date; any other status is viewed as of today.
        item.requestDate = String.valueOf(eWorkcellStatus.expired).equals(assignment.workcellStatus) ? assignment.endDate : DateUtils.Companion.today();
        return item;
    }
}
