/*
 * A course-centre tab that loads courses with every filter null and the final flag set to true,
 * which is the only difference from the progress tab.
 */
package com.quanevan.tyty.inst.ui.course.series;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** The institution's series courses. */
public class SeriesCourseSubview extends CourseListSubview {

    public SeriesCourseSubview(BaseActivity activity, String title) {
        super(activity);
    }

    @Override
    protected void load() {
        WorkcellApi.courseApi.getCourses(null, null, null, true, this::show);
    }
}
