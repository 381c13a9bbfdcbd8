/*
 * Shows one lecture passed in by start and returns it to the caller. The lecture goes in and out
 * as a serializable extra under the same key. Tapping enter sets RESULT_OK with the lecture and
 * finishes. Leaving with back returns the default canceled code without the extra.
 */
package com.quanevan.tyty.inst.ui.live.lecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** The lecture to go live with: its title, time and length; entering closes with OK. */
public class LectureSelector extends BaseActivity {

    public static void start(BaseActivity activity, SLecture lecture, ActivityResultHelper.ActivityResultCallback callback) {
        activity.startForResult(new Intent(activity, LectureSelector.class).putExtra("lecture", lecture), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_selector);
        // Needs the lecture extra that start puts in. A launch without it leaves lecture null, and
        // reading its title throws.
        SLecture lecture = (SLecture) getIntent().getSerializableExtra("lecture");
        ((TextView) findView(R.id.lecture_title)).setText(lecture.title);
        ((TextView) findView(R.id.lecture_time)).setText(String.format(h.c(R.string.description_lecture_time), lecture.date, lecture.time, lecture.minutes));
        findView(R.id.lecture_enter).setOnClickListener(v -> {
            // Returned under the key it came in with, so the caller reads it back as lecture.
            setResult(Activity.RESULT_OK, new Intent().putExtra("lecture", lecture));
            finish();
        });
    }
}
