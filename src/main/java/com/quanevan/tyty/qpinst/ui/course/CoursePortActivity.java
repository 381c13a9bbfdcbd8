package com.quanevan.tyty.qpinst.ui.course;

import com.quanevan.tyty.inst.ui.course.CourseActivity;

/** The course centre of the portrait edition. */
public class CoursePortActivity extends CourseActivity {

    @Override
    protected boolean isPortraitLayout() {
        return true;
    }
}
