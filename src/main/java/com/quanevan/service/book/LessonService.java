/*
 * Asks the server for the caller's record of one lesson by posting its id to
 * lesson/queryLessonRecord, and reads the reply only as code and message.
 */
package com.quanevan.service.book;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;

/**
 * The caller's lesson records: which lessons were opened.
 */
public class LessonService {

    public void queryLessonRecord(String lessonId, ResponseCallback<ServiceResult> callback) {
        WorkcellApi.post("lesson/queryLessonRecord", WorkcellApi.args("lessonId", lessonId), ServiceResult.class, callback);
    }
}
