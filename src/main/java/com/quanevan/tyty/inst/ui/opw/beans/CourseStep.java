package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;

/**
 * A step of a lesson: how it opens and the page it shows.
 */
public class CourseStep {

    private final eCourseOpenType openType;
    private final PageInfo content;

    public CourseStep(eCourseOpenType openType, PageInfo content) {
        this.openType = openType;
        this.content = content;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public PageInfo getContent() {
        return content;
    }
}
