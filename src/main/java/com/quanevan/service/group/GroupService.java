package com.quanevan.service.group;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.GetGroupResponse;

public class GroupService {

    public void getGroup(String groupId, ResponseCallback<GetGroupResponse> callback) {
        WorkcellApi.post("group/getGroup", WorkcellApi.args("groupId", groupId), GetGroupResponse.class, callback);
    }
}
