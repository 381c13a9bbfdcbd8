/*
 * Displays one student's name, day, tasks done of all and score as a single padded line of text in
 * a dialog.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.status.StudentStatusItem;

import solid.ren.skinlibrary.b.h;

/**
 * The statistics of one student in a task (of one day for a multi-day task): tasks done and score.
 */
public class DataStatisticsTaskDetailStudentDialogFragment extends DialogFragment {

    private final StudentStatusItem status;

    public DataStatisticsTaskDetailStudentDialogFragment(StudentStatusItem status, String date) {
        // The date argument is not stored; the day shown comes from status.date.
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setPadding(48, 48, 48, 48);
        // Format order: name, day, finished, total, score; a null day shows as a dash.
        view.setText(String.format(h.c(R.string.description_student_statistics), UserNameFormatter.format(status.user),
                status.date == null ? "-" : status.date, status.finished, status.total, status.score));
        return view;
    }
}
