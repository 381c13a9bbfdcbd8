/*
 * Loads and shows the lectures of one date, starting from today, with the mine flag choosing the
 * user's own lectures or the institution's; showDate changes the date and reloads.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** The lectures of the institution on a date, today at first. */
public class AdminTimetableSubview extends CourseListSubview {

    private final boolean mine;
    private String date = DateUtils.Companion.today();

    public AdminTimetableSubview(BaseActivity activity) {
        this(activity, false);
    }

    protected AdminTimetableSubview(BaseActivity activity, boolean mine) {
        super(activity);
        this.mine = mine;
    }

    @Override
    protected void load() {
        WorkcellApi.courseApi.getLectures(date, mine, this::show);
    }

    public void showDate(String date) {
        this.date = date;
        // Before the root view exists only the date is stored, so the next load uses it.
        if (rootView != null) {
            load();
        }
    }
}
