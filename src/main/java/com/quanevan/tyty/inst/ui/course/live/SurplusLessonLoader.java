/*
 * A single shared instance whose load asks the live service for the remaining course lessons and
 * hands the response straight to the caller's callback.
 */
package com.quanevan.tyty.inst.ui.course.live;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;

/** Loads the institution's remaining live minutes. */
public class SurplusLessonLoader {

    private static final SurplusLessonLoader instance = new SurplusLessonLoader();

    public static SurplusLessonLoader getInstance() {
        return instance;
    }

    public void load(BaseActivity activity, ResponseCallback<SurplusCourseLessonResponse> callback) {
        // The callback receives the service's response and error as they come.
        WorkcellApi.liveService.getSurplusCourseLesson(callback);
    }
}
