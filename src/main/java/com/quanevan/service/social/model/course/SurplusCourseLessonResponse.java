package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

/** The institution's remaining live minutes; negative when overdrawn. */
public class SurplusCourseLessonResponse extends ServiceResult {
    public int available;
}
