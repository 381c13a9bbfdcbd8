package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.RegCodeResponse;

public class SocialService {

    public void fetchRegCode(String code, ResponseCallback<RegCodeResponse> callback) {
        WorkcellApi.post("social/fetchRegCode", WorkcellApi.args("code", code), RegCodeResponse.class, callback);
    }
}
