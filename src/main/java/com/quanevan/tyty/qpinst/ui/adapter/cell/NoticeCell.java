/*
 * Inflates a notice row and keeps its views in a NoticeCell that is set as the view's tag. bind
 * then writes the moment's text and a line with the publisher and the creation time.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.tyty.inst.R;

/** A row of the notices: the title, the text, who published it and when. */
public class NoticeCell {

    public TextView titleView;
    public View contentLayout;
    public TextView contentView;
    public TextView timeView;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_notice, parent, false);
        NoticeCell cell = new NoticeCell();
        cell.titleView = view.findViewById(R.id.notice_title);
        cell.contentLayout = view.findViewById(R.id.notice_content_layout);
        cell.contentView = view.findViewById(R.id.notice_content);
        cell.timeView = view.findViewById(R.id.notice_time);
        // The cell is kept as the tag so a recycled row's views can be got back without searching
        // again.
        view.setTag(cell);
        return view;
    }

    public void bind(Moment moment, eMomentType momentType) {
        contentView.setText(moment.content);
        // Two spaces part the name from the time, which is shown as year-month-day and 24-hour
        // hours:minutes.
        timeView.setText(moment.publisherName + "  " + DateFormat.format("yyyy-MM-dd HH:mm", moment.createTime));
    }
}
