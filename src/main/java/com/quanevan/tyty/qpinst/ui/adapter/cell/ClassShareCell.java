/*
 * Builds and fills the list row for one shared homework of a class. The single static creator
 * makes cells of this class. createView inflates the row and keeps its views, so it must run
 * before bindItem, which fills them from an SShare: the title, the date range, the status text and
 * colour, and the finished count over the total.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.task.TaskStyleHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.cell.CellCreator;
import com.quanevan.tyty.common.ui.adapter.cell.ClassCellCreator;
import com.quanevan.tyty.common.ui.adapter.cell.ListCell;
import com.quanevan.tyty.inst.R;

/** The row of one homework of a class: title, days, status and how many have finished. */
public class ClassShareCell implements ListCell {

    /**
     * One creator for the whole class, shared by every list that shows these rows.
     */
    private static final CellCreator<ClassShareCell> viewCreator = new ClassCellCreator<>(ClassShareCell.class);

    /**
     * Public, unlike the text views, so code holding the cell can reach the more button and the
     * operate area.
     */
    public View moreButton;
    public View operateLayout;
    private TextView titleText;
    private TextView dateText;
    private TextView statusText;
    private TextView countText;

    public static CellCreator<ClassShareCell> getViewCreator() {
        return viewCreator;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_class_share, parent, false);
        operateLayout = view.findViewById(R.id.share_operate);
        moreButton = view.findViewById(R.id.share_more);
        titleText = view.findViewById(R.id.share_title);
        dateText = view.findViewById(R.id.share_date);
        statusText = view.findViewById(R.id.share_status);
        countText = view.findViewById(R.id.share_count);
        return view;
    }

    @Override
    public void bindItem(int index, Object item, boolean selected) {
        // The item must be an SShare; any other type throws ClassCastException.
        SShare share = (SShare) item;
        titleText.setText(share.title);
        dateText.setText(DateUtils.Companion.formatDate(share.startDate) + " - " + DateUtils.Companion.formatDate(share.endDate));
        statusText.setText(TaskStyleHelper.getStatusText(share.workcellStatus));
        statusText.setTextColor(TaskStyleHelper.getStatusTextColor(share.workcellStatus));
        // The total is completed plus undone, so 3 completed and 2 undone pass 3 and 5 to the
        // format string.
        countText.setText(countText.getContext().getString(R.string.description_student_progress, share.completedNum, share.completedNum + share.undoneNum));
    }

    /**
     * Selection does not change how this row looks.
     */
    @Override
    public void onSelectedChanged(boolean selected) {
    }
}
