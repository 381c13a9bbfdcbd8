package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;

/** The lectures the logged-in user teaches or attends. */
public class MyTimetableSubview extends AdminTimetableSubview {

    public MyTimetableSubview(BaseActivity activity) {
        super(activity, true);
    }
}
