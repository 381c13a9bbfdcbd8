/*
 * Reads and publishes notices through two posts under moment/. Each sends the notice kind, the
 * audience kind and the audience id as named fields. Reading returns a MomentsResponse whose
 * moments list holds the requested page, while publishing returns only code and message.
 */
package com.quanevan.service.community;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.community.model.MomentsResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;

/** The notices of the institution and of a class (targetId): newest first, paged; publishing one. */
public class MomentService {

    /**
     * start and count go as JSON numbers, so the size of a page is chosen entirely by the caller.
     */
    public void getMoments(eMomentType momentType, eTargetType targetType, String targetId, int start, int count, ResponseCallback<MomentsResponse> callback) {
        WorkcellApi.post("moment/getMoments", WorkcellApi.args("momentType", momentType, "targetType", targetType, "targetId", targetId, "start", start, "count", count), MomentsResponse.class, callback);
    }

    /**
     * Only the title and content are sent, so pictureUrls, which Moment also has, are not passed
     * by this call.
     */
    public void publish(eMomentType momentType, eTargetType targetType, String targetId, String title, String content, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("moment/publish", WorkcellApi.args("momentType", momentType, "targetType", targetType, "targetId", targetId, "title", title, "content", content), ServiceResult.class, callback);
    }
}
