/*
 * Fetches the caller's red-dot counts by posting to message/getRedDots with no arguments. The
 * result reaches the callback as a RedDotsResponse.
 */
package com.quanevan.service.message;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.message.model.RedDotsResponse;

public class MessageService {

    public void getRedDots(ResponseCallback<RedDotsResponse> callback) {
        WorkcellApi.post("message/getRedDots", WorkcellApi.args(), RedDotsResponse.class, callback);
    }
}
