/*
 * Fills the inherited course list with the courses that the course API returns for the given user
 * id; load() passes null for the first two filters and false for the flag, and hands the result to
 * the base class's show.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** The courses a user teaches or attends. */
public class MyCourseSubview extends CourseListSubview {

    private final String userId;

    public MyCourseSubview(BaseActivity activity, String userId, String title) {
        super(activity);
        this.userId = userId;
    }

    @Override
    protected void load() {
        WorkcellApi.courseApi.getCourses(null, null, userId, false, this::show);
    }
}
