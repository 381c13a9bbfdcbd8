/*
 * Offers two live calls under live/: one reads the caller's remaining course lessons and the other
 * creates a live lecture.
 */
package com.quanevan.service.live;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;

public class LiveService {

    public void getSurplusCourseLesson(ResponseCallback<SurplusCourseLessonResponse> callback) {
        WorkcellApi.post("live/getSurplusCourseLesson", WorkcellApi.args(), SurplusCourseLessonResponse.class, callback);
    }

    /** Creates a live lecture starting now; the server refuses it when no minutes are left. */
    public void createLiveLecture(SLecture lecture, ResponseCallback<LectureResponse> callback) {
        // Unlike the other calls, the SLecture object itself is the body, so Gson writes its
        // fields rather than a named argument map.
        WorkcellApi.post("live/createLiveLecture", lecture, LectureResponse.class, callback);
    }
}
