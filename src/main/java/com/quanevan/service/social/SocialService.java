package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;

public class SocialService {

    public void fetchRegCode(String code, ResponseCallback<RegCodeResponse> callback) {
        WorkcellApi.post("social/fetchRegCode", WorkcellApi.args("code", code), RegCodeResponse.class, callback);
    }

    public void queryGroupShares(String groupId, eQueryMeidaType mediaType, int skip, int count, String key, String status, ResponseCallback<SharesResponse> callback) {
        WorkcellApi.post("social/getShares", WorkcellApi.args("groupId", groupId, "mediaType", mediaType, "skip", skip, "count", count, "key", key, "status", status), SharesResponse.class, callback);
    }

    public void queryShares(int skip, int count, String key, ResponseCallback<SharesResponse> callback) {
        queryGroupShares(null, eQueryMeidaType.workcell, skip, count, key, null, callback);
    }
}
