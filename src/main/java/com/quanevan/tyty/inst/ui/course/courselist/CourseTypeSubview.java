/*
 * Lists a class's courses when built with a class, and the course types otherwise. Both responses
 * go through the shared show.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseRow;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** The course types; a type lists its courses. Of a class, its courses. */
public class CourseTypeSubview extends CourseListSubview {

    private final SGroupInfo groupInfo;

    public CourseTypeSubview(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        this.groupInfo = groupInfo;
    }

    @Override
    protected void load() {
        if (groupInfo != null) {
            WorkcellApi.courseApi.getCourses(null, groupInfo.id, null, false, this::show);
        } else {
            WorkcellApi.courseApi.getCourseTypes(this::show);
        }
    }

    @Override
    protected void onRowClick(Object item) {
        // A type row reloads this same list with the courses of that type by passing its id as the
        // first filter. Courses and lectures open their detail as in the base.
        if (item instanceof SCourseRow) {
            WorkcellApi.courseApi.getCourses(((SCourseRow) item).id, null, null, false, this::show);
        } else {
            super.onRowClick(item);
        }
    }
}
