/*
 * Base of the course-centre tabs: initView sets up a plain text list and calls the subclass's
 * load, which hands a server response to show. show rebuilds two parallel lists, the raw objects
 * and their display strings, so a click at position n finds the object at n. Courses, lectures and
 * rows are appended in that order, and each section is skipped when it is null.
 */
package com.quanevan.tyty.inst.ui.course;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourse;
import com.quanevan.service.social.model.course.SCourseRow;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A tab of the course centre: a list of what the server holds for it. A course or a lecture opens
 * the course's detail.
 */
public abstract class CourseListSubview extends BaseHomeworkFragment<Object> {

    /**
     * Holds the same order and length as the adapter's strings; show keeps the two in step.
     */
    private final List<Object> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public CourseListSubview(BaseActivity activity) {
        super(activity, R.layout.subview_course_list);
    }

    @Override
    protected void initView() {
        ListView list = findView(R.id.course_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setEmptyView(findView(R.id.course_list_empty));
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(items.get(position)));
        load();
    }

    protected abstract void load();

    protected void onRowClick(Object item) {
        if (item instanceof SCourse) {
            CourseDetailNewActivity.start(getActivity(), ((SCourse) item).id);
        } else if (item instanceof SLecture && ((SLecture) item).courseId != null) {
            CourseDetailNewActivity.start(getActivity(), ((SLecture) item).courseId);
        }
    }

    protected void show(CourseListResponse response, Exception e) {
        // When the check fails nothing is cleared, so the last list stays on screen.
        if (!ResponseChecker2.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
            return;
        }
        items.clear();
        adapter.clear();
        if (response.courses != null) {
            for (SCourse course : response.courses) {
                items.add(course);
                // Fills the row format in order with the title, the done count and the lesson
                // count.
                adapter.add(String.format(h.c(R.string.description_course_row), course.title, course.doneCount, course.lessonCount));
            }
        }
        if (response.lectures != null) {
            for (SLecture lecture : response.lectures) {
                items.add(lecture);
                adapter.add(lecture.date + " " + lecture.time + "  " + lecture.title);
            }
        }
        if (response.rows != null) {
            for (SCourseRow row : response.rows) {
                items.add(row);
                // A row with no detail shows only its title; otherwise the detail goes on a second
                // line.
                adapter.add(row.detail == null ? row.title : row.title + "\n" + row.detail);
            }
        }
    }
}
