/*
 * A course-centre tab whose load asks the course API for member periods and shows whatever the
 * response holds through the base list.
 */
package com.quanevan.tyty.inst.ui.course.period;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** Each student's lesson hours: bought, used and left. */
public class MemberPeriodSubview extends CourseListSubview {

    public MemberPeriodSubview(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void load() {
        WorkcellApi.courseApi.getMemberPeriods(this::show);
    }
}
