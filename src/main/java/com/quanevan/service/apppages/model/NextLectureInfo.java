package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.eLectureType;

/**
 * The user's next lecture; lecture is null when none is scheduled.
 */
public class NextLectureInfo extends ServiceResult {
    public Lecture lecture;

    public static class Lecture {
        public String title;
        /** Start, in milliseconds since 1970. */
        public long startTime;
        public eLectureType lectureType;
    }
}
