/*
 * Shows the charge guide layout and asks the live service for the remaining live minutes, writing
 * them into the layout's minutes text once the response passes the check; the back control
 * finishes the screen.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** The live charge guide: how live minutes are bought, and the minutes left. */
public class CourseChargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_charge);
        TextView left = findView(R.id.charge_minutes_left);
        WorkcellApi.liveService.getSurplusCourseLesson((response, e) -> {
            // On a failed check the minutes text keeps whatever the layout gave it.
            if (ResponseChecker2.check(this, response, e, h.c(R.string.message_tst_get_live_time_long), false, true)) {
                left.setText(String.format(h.c(R.string.description_live_minutes_left), response.available));
            }
        });
        findView(R.id.charge_back).setOnClickListener(v -> finish());
    }
}
