/*
 * The timetable subview with the mine flag off, so it asks for the institution's lectures.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;

/** The institution's timetable. */
public class OrgTimetableSubview extends AdminTimetableSubview {

    public OrgTimetableSubview(BaseActivity activity) {
        super(activity, false);
    }
}
