package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.social.model.course.SCourse;
import com.quanevan.service.social.model.course.SCourseRow;

public interface CourseDetailNewView {
    void showLoading();

    void hideLoading();

    /** The classes' titles joined by commas, or null when one could not be loaded. */
    void onGroupTitles(String titles);

    void onLeaveComment(SCourseRow comment);

    void onArrangedCourse(SCourse course);
}
