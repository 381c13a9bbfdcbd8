/*
 * Opens a screen whose content container holds a MyTimetableSubview, so it lists the logged-in
 * user's lectures, starting from today, through that subview's loading.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/** Today's timetable of the logged-in user on its own screen. */
public class MyTimetableActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MyTimetableActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MyTimetableSubview(this).attachTo(getContentContainer());
    }
}
