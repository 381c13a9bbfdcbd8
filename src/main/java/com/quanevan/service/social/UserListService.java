package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.user.model.DeleteStudentMessage;

import java.util.List;

/**
 * The users of a class: its members, its teachers or both, found by name or phone and paged
 * (a count of 0 returns all).
 */
public class UserListService {

    public void queryMembers(String groupId, String keyword, eGroupQueryType queryType, int start, int count, ResponseCallback<UserListResponse> callback) {
        queryMembers(groupId, queryType, eQueryActiveType.all, null, false, null, keyword, start, count, callback);
    }

    public void queryMembers(String groupId, eGroupQueryType queryType, eQueryActiveType activeType, String campusId, boolean validOnly, String subjectId,
                             String keyword, int start, int count, ResponseCallback<UserListResponse> callback) {
        WorkcellApi.post("group/queryMembers", WorkcellApi.args("groupId", groupId, "queryType", queryType, "activeType", activeType,
                "campusId", campusId, "validOnly", validOnly, "subjectId", subjectId, "keyword", keyword, "start", start, "count", count),
                UserListResponse.class, callback);
    }

    /** The class with its counts, as the only item of groups. */
    public void getGroupDetail(String groupId, ResponseCallback<GroupsResponse> callback) {
        WorkcellApi.post("group/getGroupDetail", WorkcellApi.args("groupId", groupId), GroupsResponse.class, callback);
    }

    /** Adds users of the institution to the class: students as members, others as its teachers. */
    public void addUsers(String groupId, List<String> userIds, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("group/addUsers", WorkcellApi.args("groupId", groupId, "userIds", userIds), ServiceResult.class, callback);
    }

    /** Removes users from the class; the reply lists those it could not remove. */
    public void removeUsers(String groupId, List<String> userIds, ResponseCallback<DeleteStudentMessage> callback) {
        WorkcellApi.post("group/removeUsers", WorkcellApi.args("groupId", groupId, "userIds", userIds), DeleteStudentMessage.class, callback);
    }

    /** Moves users from one class to another, in the same role. */
    public void transferUsers(String fromGroupId, String toGroupId, List<String> userIds, ResponseCallback<DeleteStudentMessage> callback) {
        WorkcellApi.post("group/transferUsers", WorkcellApi.args("fromGroupId", fromGroupId, "toGroupId", toGroupId, "userIds", userIds), DeleteStudentMessage.class, callback);
    }

    /** Dissolves the class: only an administrator or its creator may. */
    public void deleteGroup(String groupId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("group/deleteGroup", WorkcellApi.args("groupId", groupId), ServiceResult.class, callback);
    }

    /** Renames the class or changes its picture (a null value stays). */
    public void updateGroup(String groupId, String title, String photoUrl, ResponseCallback<GroupsResponse> callback) {
        WorkcellApi.post("group/updateGroup", WorkcellApi.args("groupId", groupId, "title", title, "photoUrl", photoUrl), GroupsResponse.class, callback);
    }

    /** Users of the caller's institution that a picker offers: students, or staff that sell nothing. */
    public void queryInstUsers(eQueryType queryType, ResponseCallback<UserListResponse> callback) {
        WorkcellApi.post("group/queryInstUsers", WorkcellApi.args("queryType", queryType), UserListResponse.class, callback);
    }

    /** The members (students) of a class. */
    public void getGroupMembers(String groupId, String keyword, int start, int count, ResponseCallback<UserListResponse> callback) {
        queryMembers(groupId, keyword, eGroupQueryType.groupMember, start, count, callback);
    }
}
