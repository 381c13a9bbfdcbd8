/*
 * Puts a vertical list inside a scroll view in a given container, loads the students' homework
 * states through a WorkcellStatusLoader, and writes one row per student with name, finished and
 * total tasks and score. A tap on a row passes that student to the selection listener, and a load
 * that passes the check selects the first student, or null when there are none. Loading happens
 * only when the options turn the status flag on.
 */
package com.quanevan.tyty.inst.ui.group.homework.status;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.social.model.WorkcellStatusResponse;
import com.quanevan.service.user.model.SUserProfile;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.loader.WorkcellStatusLoader;

import solid.ren.skinlibrary.b.h;

/**
 * The students of an assigned homework with the tasks each has done; the first student is
 * selected when they arrive, a tap selects another.
 */
public class HomeworkStatusPresenter {

    public interface OnStatusSelectedListener {
        void onStatusSelected(StudentStatusItem item);
    }

    final BaseActivity activity;
    private final WorkcellStatusLoader loader;
    private final HomeworkStatusOptions.Builder options;
    private final LinearLayout list;
    /**
     * May be null; selection then does nothing.
     */
    private OnStatusSelectedListener listener;

    public HomeworkStatusPresenter(BaseActivity activity, String workcellId, String mediaId, WorkcellStatusLoader loader, SUserProfile user, HomeworkStatusOptions.Builder options) {
        this.activity = activity;
        this.loader = loader;
        this.options = options;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnStatusSelectedListener(OnStatusSelectedListener listener) {
        this.listener = listener;
    }

    public void attachTo(FrameLayout container) {
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        container.addView(scroll);
    }

    public void loadData() {
        // The base presenter loads without a day.
        load(null);
    }

    void load(String date) {
        if (!options.statusFlag) {
            return;
        }
        // A null date asks for no particular day; HomeworkCalendarPresenter passes its chosen day
        // instead.
        loader.load(date, (response, e) -> onLoaded(response, e));
    }

    private void onLoaded(WorkcellStatusResponse response, Exception e) {
        // The list is emptied before the check, so a failed load leaves it empty instead of
        // showing old rows.
        list.removeAllViews();
        if (!ResponseChecker2.check(activity, response, e, h.c(R.string.description_wcqk))) {
            return;
        }
        int done = 0;
        for (StudentStatusItem item : response.students) {
            // A student counts as done only with at least one task and all of them finished; e.g.
            // 2 of 2, 0 of 0 and 1 of 3 give done 1.
            done += item.total > 0 && item.finished == item.total ? 1 : 0;
            TextView row = addRow(String.format(h.c(R.string.description_student_task_status),
                    UserNameFormatter.format(item.user), item.finished, item.total, item.score));
            row.setOnClickListener(v -> select(item));
        }
        if (options.completion) {
            // The completion row is built with addRow, which appends it, then moved to the top
            // because done is only known after the loop.
            TextView completion = addRow(String.format(h.c(R.string.description_class_completion), done, response.students.size()));
            list.removeView(completion);
            list.addView(completion, 0);
        }
        select(response.students.isEmpty() ? null : response.students.get(0));
    }

    private TextView addRow(String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(h.a(R.color.task_text));
        // Side padding is the dimension in pixels; top and bottom get half of it.
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.constructure_margin_right_port);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        list.addView(row);
        return row;
    }

    private void select(StudentStatusItem item) {
        if (listener != null) {
            listener.onStatusSelected(item);
        }
    }
}
