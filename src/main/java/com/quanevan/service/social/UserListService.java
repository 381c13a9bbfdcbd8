package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;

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

    /** The members (students) of a class. */
    public void fetchUsers(String groupId, String keyword, int start, int count, ResponseCallback<UserListResponse> callback) {
        queryMembers(groupId, keyword, eGroupQueryType.groupMember, start, count, callback);
    }

    public void getGroupMembers(String groupId, String keyword, int start, int count, ResponseCallback<UserListResponse> callback) {
        fetchUsers(groupId, keyword, start, count, callback);
    }

    public void getUsers(String groupId, String keyword, int start, int count, ResponseCallback<UserListResponse> callback) {
        fetchUsers(groupId, keyword, start, count, callback);
    }

    /** The class with its counts, as the only item of groups. */
    public void getGroupDetail(String groupId, ResponseCallback<GroupsResponse> callback) {
        WorkcellApi.post("group/getGroupDetail", WorkcellApi.args("groupId", groupId), GroupsResponse.class, callback);
    }
}
