/*
 * Renders one published-task row from an SShareAssignment. createView inflates
 * item_published_task, looks up its child views and tags the root view with the cell. bindItem
 * fills those views, but only for SShareAssignment items. Binding sets the title, target, date
 * range and status styling, then the completed and undone counts, then a progress bar. The counts
 * arrive as strings and are parsed as integers. When parsing fails, the completed text is blanked
 * and the progress stays at 0.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.eTaskChannel;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.model.bookview.task.TaskStyleHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.TextHighlighter;
import com.quanevan.tyty.common.ui.adapter.cell.CellCreator;
import com.quanevan.tyty.common.ui.adapter.cell.ClassCellCreator;
import com.quanevan.tyty.common.ui.adapter.cell.ListCell;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class PublishedTaskCell implements ListCell {

    /**
     * One creator shared by all rows, given to list controllers through getViewCreator.
     */
    private static CellCreator<PublishedTaskCell> viewCreator = new ClassCellCreator<>(PublishedTaskCell.class);
    private static final float[] layoutWeights = new float[]{0.9f, 6f, 6f, 6f, 3f, 3f};

    public static CellCreator<PublishedTaskCell> getViewCreator() {
        return viewCreator;
    }

    public TextView titleText;
    public TextView targetText;
    public TextView dateText;
    public TextView statusText;
    public TextView completedText;
    public TextView undoneText;
    public View operateLayout;
    public ImageView clockIcon;

    public ProgressBar progressBar;
    public AutoShadowLayout container;

    private View typeTagLayout;
    private View typeTagDot;
    public TextView typeTagText;

    public PublishedTaskCell() {

    }


    public void bindAssignment(SShareAssignment sub, boolean selected) {
        titleText.setText(sub.title);
        targetText.setText(sub.name);

        // Without a non-empty formatted end date, only the start date is shown. Otherwise the row
        // shows "start - end".
        String beg = DateUtils.Companion.formatDate(sub.startDate);
        String end = DateUtils.Companion.formatDate(sub.endDate);
        if (end != null && !end.equals("")) {
            dateText.setText(String.format("%s - %s", beg, end));
        } else {
            dateText.setText(String.format("%s", beg));
        }

        String status = sub.getWorkcellStatus();
        statusText.setText(status);

        // The assignment is stored as the operate area's tag, so a handler on that view can read
        // the item from it.
        operateLayout.setVisibility(View.VISIBLE);
        operateLayout.setTag(sub);

        if (clockIcon != null) {
            if (sub.workcellType == eWorkcellType.plan) {
                clockIcon.setVisibility(View.GONE);
            } else {
                clockIcon.setVisibility(View.VISIBLE);
                clockIcon.setBackgroundResource(eTaskChannel.Ai.equals(sub.taskChannel) ?
                        R.drawable.btn_clock_work_ai : R.drawable.ls_clock_sign);
            }
        }
        // The status text color and background both come from TaskStyleHelper, keyed on
        // workcellStatus.
        statusText.setTextColor(TaskStyleHelper.getStatusTextColor(sub.workcellStatus));
        statusText.setBackgroundResource(TaskStyleHelper.getStatusBackground(sub.workcellStatus));
        if (completedText != null) {
            // The text reads label：completed/total, with a full-width colon, and total = completed
            // + undone. completedNum is passed as the part to highlight. Example: completedNum "3"
            // and undoneNum "2" give "…：3/5".
            try {
                completedText.setText(TextHighlighter.highlight(String.format("%1$s：%2$s/%3$d",
                        h.c(R.string.button_w_cheng), sub.completedNum, Integer.parseInt(sub.completedNum) + Integer.parseInt(sub.undoneNum)), sub.completedNum, h.a(R.color.ls_new_color_theme)));
            } catch (NumberFormatException e) {
                // If either count isn't an integer, completedText is cleared rather than keep the
                // text of the row it showed before.
                completedText.setText("");
                e.printStackTrace();
            }
        }
        if (undoneText != null) {
            // The undone count is put into a format string resource and highlighted with
            // ls_new_color_red. This runs even when the counts are not numeric, because nothing
            // here parses them.
            undoneText.setText(TextHighlighter.highlight(String.format(h.c(R.string.description_task_undone_num), sub.undoneNum),
                    sub.undoneNum,h.a(R.color.ls_new_color_red)));
        }

        // The tag's background, dot and text are all styled from labelType, but the tag layout is
        // set to GONE on every bind.
        if (typeTagLayout != null){
            typeTagLayout.setVisibility(View.GONE);
            typeTagLayout.setBackgroundResource(TaskStyleHelper.getLabelBackground(sub.labelType));
        }
        if (typeTagDot != null){
            typeTagDot.setBackgroundResource(TaskStyleHelper.getLabelDotBackground(sub.labelType));
        }
        if (typeTagText != null){
            typeTagText.setText(TaskStyleHelper.getLabelText(sub.labelType));
            typeTagText.setTextColor(h.a(TaskStyleHelper.getLabelColorRes(sub.labelType)));
        }

        // 进度
        updateProgress(sub);
    }

    /**
     * Integer percentage of completed over completed + undone, truncated toward zero. Example: 2
     * of 3 gives 200 / 3 = 66. A total of 0 or any parse failure leaves it at 0.
     */
    private void updateProgress(SShareAssignment sub) {
        int progress = 0;
        try {
            int sum = Integer.parseInt(sub.completedNum) + Integer.parseInt(sub.undoneNum);
            if (sum > 0) {
                progress = Integer.parseInt(sub.completedNum) * 100 / sum;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The progress drawable is set again on every bind, before the value is applied.
        progressBar.setProgressDrawable(h.b(R.drawable.student_level_progressbartwo));
        progressBar.setProgress(progress);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the list adds the view itself.
        View view = layoutInflater.inflate(R.layout.item_published_task, parent, false);

        container = view.findViewById(R.id.container);
        typeTagLayout = view.findViewById(R.id.ll_task_type_tag);
        typeTagDot = view.findViewById(R.id.task_type_tag_dot);
        typeTagText = view.findViewById(R.id.tv_task_type_tag);
        titleText = view.findViewById(R.id.tv_title);
        targetText = view.findViewById(R.id.tv_target);
        dateText = view.findViewById(R.id.tv_start_end_date);
        statusText = view.findViewById(R.id.tv_status);
        completedText = view.findViewById(R.id.tv_completed_num);
        undoneText = view.findViewById(R.id.tv_undone_num);

        operateLayout = view.findViewById(R.id.ll_operate);
        progressBar = view.findViewById(R.id.complete_progress);

        // Tags the root with the cell so a reused view can be matched to its cell later.
        view.setTag(this);

        return view;
    }

    @Override
    public void bindItem(int index, Object item, boolean selected) {
        // Items of any other type are skipped, and the views keep whatever they showed before.
        if (item instanceof SShareAssignment) {
            bindAssignment((SShareAssignment) item, true);
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {

    }


}
