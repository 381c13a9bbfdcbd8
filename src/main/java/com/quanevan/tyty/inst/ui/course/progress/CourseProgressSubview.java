/*
 * A course-centre tab that loads courses with every filter null and the final flag false, and
 * shows them through the base list's show.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** The courses with the lessons held of those planned. */
public class CourseProgressSubview extends CourseListSubview {

    public CourseProgressSubview(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void load() {
        WorkcellApi.courseApi.getCourses(null, null, null, false, this::show);
    }
}
