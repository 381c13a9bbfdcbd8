package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.RegCodeResponse;

public class SocialService {

    public void fetchRegCode(String code, ResponseCallback<RegCodeResponse> callback) {
        WorkcellApi.post("social/fetchRegCode", WorkcellApi.args("code", code), RegCodeResponse.class, callback);
    }

    /** The classes of the caller: all of the institution for an administrator, else the ones it teaches or learns in. */
    public void getGroups(int start, int count, ResponseCallback<GroupsResponse> callback) {
        WorkcellApi.post("group/getGroups", WorkcellApi.args("start", start, "count", count), GroupsResponse.class, callback);
    }
}
