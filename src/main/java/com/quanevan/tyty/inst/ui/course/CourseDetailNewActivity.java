/*
 * Shows one course's detail loaded through a presenter: onCreate binds the buttons, attaches
 * itself as the view and asks for the course by the id in the intent. When the course arrives, its
 * title and progress are filled in, and the classes' titles and the leave comment are loaded only
 * when the course has group ids or a leave id. Each result comes back as a separate callback. The
 * live button starts the live screen with the course title, or with null if the course has not
 * loaded yet.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourse;
import com.quanevan.service.social.model.course.SCourseRow;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.LiveNowActivity_V;

import solid.ren.skinlibrary.b.h;

/** A course's detail: its arrangement, its classes and the comment on a leave; it can go live. */
public class CourseDetailNewActivity extends BaseActivity implements CourseDetailNewView {

    private final CourseDetailNewActivityPresenter presenter = new CourseDetailNewActivityPresenter();
    private SCourse course;

    /**
     * Passes the id under the "courseId" extra, which onCreate reads back.
     */
    public static void start(BaseActivity activity, String courseId) {
        activity.startActivity(new Intent(activity, CourseDetailNewActivity.class).putExtra("courseId", courseId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_new);
        findView(R.id.course_detail_back).setOnClickListener(v -> finish());
        findView(R.id.course_detail_live).setOnClickListener(v ->
                LiveNowActivity_V.start(this, course == null ? null : course.title, null, AppGlobals.isNonFinance()));
        // Attached before the load starts, so the callbacks have a view to reach.
        presenter.attachView(this);
        presenter.loadArrangedCourse(getIntent().getStringExtra("courseId"));
    }

    @Override
    public void onGroupTitles(String titles) {
        ((TextView) findView(R.id.course_detail_groups)).setText(titles);
    }

    @Override
    public void onLeaveComment(SCourseRow comment) {
        ((TextView) findView(R.id.course_detail_comment)).setText(comment.title + "：" + comment.detail);
    }

    @Override
    public void onArrangedCourse(SCourse course) {
        // Kept so the live button can pass the course title.
        this.course = course;
        ((TextView) findView(R.id.course_detail_title)).setText(course.title);
        ((TextView) findView(R.id.course_detail_progress)).setText(String.format(h.c(R.string.description_course_row), "", course.doneCount, course.lessonCount).trim());
        if (course.groupIds != null) {
            presenter.loadGroupTitles(course.groupIds);
        }
        if (course.leaveId != null) {
            presenter.loadLeaveComment(course.leaveId);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen from the presenter before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
