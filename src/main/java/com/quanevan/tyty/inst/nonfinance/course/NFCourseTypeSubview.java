package com.quanevan.tyty.inst.nonfinance.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;

/** The course types of an institution that keeps no accounts in the app. */
public class NFCourseTypeSubview extends CourseTypeSubview {

    public NFCourseTypeSubview(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity, groupInfo);
    }
}
