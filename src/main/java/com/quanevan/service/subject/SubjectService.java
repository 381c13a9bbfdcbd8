/*
 * Asks the server for an institution's subjects through one call.
 */
package com.quanevan.service.subject;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.InstSubjectsInfoRes;

public class SubjectService {

    public void getInstSubjects(String instId, ResponseCallback<InstSubjectsInfoRes> callback) {
        // Posts instId to subject/getInstSubjects; the callback receives an InstSubjectsInfoRes.
        WorkcellApi.post("subject/getInstSubjects", WorkcellApi.args("instId", instId), InstSubjectsInfoRes.class, callback);
    }
}
