/*
 * Posts two follow-up calls: getTraces fetches a SIntendTraceList, and finishTrace sends one trace
 * id and reads back just code and message.
 */
package com.quanevan.service.follow;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SIntendTraceList;

/** The follow-up plans and records of prospective students, or their remarks; a plan done. */
public class FollowService {

    /**
     * remark is sent as a JSON boolean field of the same name.
     */
    public void getTraces(boolean remark, ResponseCallback<SIntendTraceList> callback) {
        WorkcellApi.post("follow/getTraces", WorkcellApi.args("remark", remark), SIntendTraceList.class, callback);
    }

    public void finishTrace(String traceId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("follow/finishTrace", WorkcellApi.args("traceId", traceId), ServiceResult.class, callback);
    }
}
