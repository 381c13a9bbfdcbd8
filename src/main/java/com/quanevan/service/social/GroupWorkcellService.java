package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.ModelsResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.ShareAssignmentsResponse;
import com.quanevan.service.social.model.WorkcellStatisticsResponse;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellType;

import static com.quanevan.service.common.WorkcellApi.args;
import static com.quanevan.service.common.WorkcellApi.post;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import java.util.List;

/** Homework (workcells) assigned to classes: their detail, students' copies, checking and export. */
public class GroupWorkcellService {

    /** The homework the caller (or the caller's classes, by scope) published, filtered and paged. */
    public static void getPublishedAssignments(String key, eQueryScope scope, String status, eWorkcellType workcellType, int skip, int count, ResponseCallback<ShareAssignmentsResponse> callback) {
        post("workcell/getPublishedAssignments", args("key", key, "scope", scope, "status", status, "workcellType", workcellType, "skip", skip, "count", count), ShareAssignmentsResponse.class, callback);
    }

    public static void getWorkcellDetail(String shareId, ResponseCallback<AssignedWorkcellDetailResponse> callback) {
        post("workcell/getWorkcellDetail", args("shareId", shareId), AssignedWorkcellDetailResponse.class, callback);
    }

    public static void getAssignments(String shareId, int skip, int count, ResponseCallback<AssignmentsResponse> callback) {
        getSerialAssignments(shareId, null, skip, count, callback);
    }

    /** The students' copies of one day (date "yyyy-MM-dd") of a serial homework. */
    public static void getSerialAssignments(String shareId, String date, int skip, int count, ResponseCallback<AssignmentsResponse> callback) {
        post("workcell/getAssignments", args("shareId", shareId, "date", date, "skip", skip, "count", count), AssignmentsResponse.class, callback);
    }

    /** Marks every submitted, unchecked element checked (of one day when date is given). */
    public static void checkWorkcell(String shareId, String date, ResponseCallback<CheckWorkcellResponse> callback) {
        post("workcell/checkWorkcell", args("shareId", shareId, "date", date), CheckWorkcellResponse.class, callback);
    }

    public static void exportWorkcell(String shareId, String date, ResponseCallback<ServiceResult> callback) {
        post("workcell/exportWorkcell", args("shareId", shareId, "date", date), ServiceResult.class, callback);
    }

    /** Marks the answer with this content id checked. */
    public static void updateContentStatus(String contentId, eContentType contentType, ResponseCallback<ServiceResult> callback) {
        post("workcell/updateContentStatus", args("contentId", contentId, "contentType", contentType), ServiceResult.class, callback);
    }

    /** Changes the title and dates of an assigned homework (argu.shareId). */
    public static void modifyGroupWorkcell(SGroupWorkcellArgu argu, ResponseCallback<ServiceResult> callback) {
        post("workcell/modifyGroupWorkcell", argu, ServiceResult.class, callback);
    }

    /** Assigns a workcell to a class: each chosen student (all when none) gets a copy. */
    public static void postGroupWorkcell(SGroupWorkcellArgu argu, ResponseCallback<ServiceResult> callback) {
        post("workcell/postGroupWorkcell", argu, ServiceResult.class, callback);
    }

    /** Counts of an assigned homework's students' work (of one day when date is given). */
    public static void getStatistics(String shareId, String date, ResponseCallback<WorkcellStatisticsResponse> callback) {
        post("workcell/getStatistics", args("shareId", shareId, "date", date), WorkcellStatisticsResponse.class, callback);
    }

    /** The homework models (workcells) of a type to assign from; all types when null. */
    public static void getModels(eWorkcellType workcellType, ResponseCallback<ModelsResponse> callback) {
        post("workcell/getModels", args("workcellType", workcellType), ModelsResponse.class, callback);
    }

    /** Copies the content of day index of a multi-day workcell to each of the days (all from 1). */
    public static void syncDays(String workcellId, int index, List<Integer> days, ResponseCallback<ServiceResult> callback) {
        post("workcell/syncDays", args("workcellId", workcellId, "index", index, "days", days), ServiceResult.class, callback);
    }

    /** The content of one day (from 1) of a multi-day workcell. */
    public static void fetchAssignments(String workcellId, String day, int skip, int count, ResponseCallback<AssignmentsResponse> callback) {
        post("workcell/fetchAssignments", args("workcellId", workcellId, "day", day, "skip", skip, "count", count), AssignmentsResponse.class, callback);
    }

    /** A user's answered elements, newest first, paged (only those not checked yet when asked). */
    public static void getAssignmentRecords(String userId, int start, int count, boolean onlyUnchecked, ResponseCallback<AssignmentRecordsResponse> callback) {
        post("workcell/getAssignmentRecords", args("userId", userId, "skip", start, "count", count, "onlyUnchecked", onlyUnchecked), AssignmentRecordsResponse.class, callback);
    }
}
