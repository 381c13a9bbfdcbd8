/*
 * Inflates item_task_share, keeps its text views in fields and stores itself as the root view's
 * tag, so an adapter can get the cell back from a recycled view and call bind. bind fills the
 * title, a date or date range, the publisher name, a finished-of-total count and a status label
 * derived from workcellStatus.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Row of a shared task: title, dates, publisher, status and how many finished it.
 */
public class TaskShareCell {

    public View contentView;
    public TextView statusLabel;
    TextView titleText;
    TextView dateText;
    TextView userText;
    TextView countText;

    /**
     * Must run before bind, because bind writes to the fields set here.
     */
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_share, parent, false);
        contentView = view.findViewById(R.id.task_share_content);
        statusLabel = view.findViewById(R.id.task_share_status);
        titleText = view.findViewById(R.id.task_share_title);
        dateText = view.findViewById(R.id.task_share_date);
        userText = view.findViewById(R.id.task_share_user);
        countText = view.findViewById(R.id.task_share_count);
        // The cell is stored as the tag so a reused row can be cast back to this cell.
        view.setTag(this);
        return view;
    }

    /** The status label shows only for a status other than ongoing, unless showAllStatus. */
    public void bind(int position, SShare share, boolean showAllStatus) {
        titleText.setText(share.title);
        // With no startDate only date shows. Otherwise start S and end E show as "S ~ E".
        dateText.setText(share.startDate == null ? share.date : share.startDate + " ~ " + share.endDate);
        // A share without a user shows empty text instead of a formatted name.
        userText.setText(share.user == null ? "" : UserNameFormatter.format(share.user));
        // The total is completed plus undone: 3 done and 5 undone fill the format with 3 and 8.
        countText.setText(String.format(h.c(R.string.description_task_completed_count), share.completedNum, share.completedNum + share.undoneNum));
        statusLabel.setText(statusText(share.workcellStatus));
        // The status is compared as a string with String.valueOf of the enum constant, so a null
        // status is never ongoing and its label shows.
        boolean ongoing = String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus);
        // An ongoing share with showAllStatus false hides the label; every other case shows it.
        statusLabel.setVisibility(showAllStatus || !ongoing ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps publishing, done and expired to their strings. Every other value, including ongoing and
     * null, falls back to description_jxz.
     */
    private static String statusText(String status) {
        if (String.valueOf(eWorkcellStatus.publishing).equals(status)) {
            return h.c(R.string.description_wks);
        } else if (String.valueOf(eWorkcellStatus.done).equals(status)) {
            return h.c(R.string.description_ywj);
        } else if (String.valueOf(eWorkcellStatus.expired).equals(status)) {
            return h.c(R.string.description_ygq);
        }
        return h.c(R.string.description_jxz);
    }
}
