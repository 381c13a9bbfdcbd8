/*
 * Binds one assignment record row. A static inflater builds the view and a new cell that holds its
 * subviews, and keeps that cell as the view's tag. The bind step fills the title, nickname, work
 * cell title, start time, a status label and a review button from a user element. The status and
 * review labels arrive as label/key pairs from AssignmentStatusUtils. The key picks the color or
 * the button styling, and the session's alternate-style flag swaps several of the colors.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.model.BaseUserElement;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AssignmentStatusUtils;

import solid.ren.skinlibrary.b.h;

public class AssignmentRecordCell extends PhotoCell {

    public TextView timeBegin;
    public TextView nickname;
    public TextView title;
    public TextView workcellTitle;
    public TextView state;
    public VerticalImageButton reviewButton;

    public AssignmentRecordCell() {
        super(R.drawable.user_head);
    }

    /**
     * Returns null when inflation throws, so callers must handle a missing view. On success the
     * new cell's fields are filled from the layout, and the cell is kept as the view's tag for
     * later lookups.
     */
    public static View inflateView(LayoutInflater inflater, ViewGroup vg) {
        View view;
        try {
            view = inflater.inflate(R.layout.assignment_record_listitem, vg, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        AssignmentRecordCell cell = new AssignmentRecordCell();
        cell.timeBegin = view.findViewById(R.id.assign_record_time_begin);
        cell.nickname = view.findViewById(R.id.assign_record_nickname);
        cell.title = view.findViewById(R.id.assign_record_title);
        cell.workcellTitle = view.findViewById(R.id.assign_record_workcelltitle);
        cell.state = view.findViewById(R.id.assign_record_state);
        cell.reviewButton = view.findViewById(R.id.assign_record_review);
        view.setTag(cell);
        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup vg) {
        return inflateView(inflater, vg);
    }

    @Override
    public void bindData(int idx, Object data, boolean isSelected) {
        if (data instanceof BaseUserElement) {
            bindUserElement((CheckCommentsCell.UserElement) data);
        }
    }

    public void bindUserElement(CheckCommentsCell.UserElement userElement) {
        title.setText(userElement.element.task.title);
        nickname.setText(UserNameFormatter.format(userElement.user));
        workcellTitle.setText(userElement.workcellTitle);
        // Gray is set first, so a state key that matches none of the branches below keeps the gray
        // color.
        h.b(state, R.color.ls_color_gray);
        // Each array holds the label first and the state key second
        String[] strings = AssignmentStatusUtils.getAnswerStatus(userElement.element);
        String[] reviewStrings = AssignmentStatusUtils.getReviewAction(userElement.element, AppGlobals.session.relationTo(userElement.user));
        state.setText(strings[0]);

        // The key and the style flag together pick the color. For example, key "done" with the
        // alternate style off gives the stress color, and with it on gives gray. Key "no_start"
        // gives the stress color either way.
        if (strings[1].equals("check")) {
            h.b(state, AppGlobals.session.isAlternateStyle() ? R.color.text_stress_color : R.color.ls_color_gray);
        } else if (strings[1].equals("done")) {
            h.b(state, AppGlobals.session.isAlternateStyle() ? R.color.ls_color_gray : R.color.text_stress_color);
        } else if (strings[1].equals("no_start")) {
            h.b(state, R.color.text_stress_color);
        } else if (strings[1].equals("redo")) {
            h.b(state, AppGlobals.session.isAlternateStyle() ? R.color.text_stress_color : R.color.ls_color_red_100);
        } else if (strings[1].equals("review")) {
            h.b(state, AppGlobals.session.isAlternateStyle() ? R.color.text_stress_color : R.color.ls_color_gray);
        }
        // The plain label is applied first. Keys matched below then restyle the button, and any
        // other key leaves only this label.
        reviewButton.setStyle(reviewStrings[0]);
        if (reviewStrings[1].equals("check")) {
            setButtonStyle(true, reviewStrings[0]);
        } else if (reviewStrings[1].equals("todo")) {
            setButtonStyle(true, reviewStrings[0]);
        } else if (reviewStrings[1].equals("delete")) {
            setButtonStyle(false, reviewStrings[0]);
        } else if (reviewStrings[1].equals("none")) {
            setButtonStyle(false, reviewStrings[0]);
        } else if (reviewStrings[1].equals("review")) {
            setButtonStyle(true, reviewStrings[0]);
        }
        // The element rides on the button's tag so a click handler can tell which record was
        // tapped.
        reviewButton.setTag(userElement);
        timeBegin.setText(InputUtils.formatTime(userElement.element.answer.contentTimestamp));
    }

    // Enabled labels get a matching icon; everything else is shown as plain rail text
    private void setButtonStyle(boolean isEnable, String strings) {
        // Labels are compared with localized resource strings, so the match follows the current
        // language resources. The deleted label only gets its icon when isEnable is true, which
        // the delete key never passes.
        if (isEnable) {
            if (h.c(R.string.button_q_zuo).equals(strings)) {
                reviewButton.setStyle(strings, R.drawable.ls_comment_edit_icon);
            } else if (h.c(R.string.button_c_kan).equals(strings)) {
                reviewButton.setStyle(strings, R.drawable.ls_look_detail_icon);
            } else if (h.c(R.string.button_d_ping).equals(strings)) {
                reviewButton.setStyle(strings, R.drawable.ls_new_style_edit_detail);
            } else if (h.c(R.string.button_j_cha).equals(strings)) {
                reviewButton.setStyle(strings, R.drawable.ls_check_cell_icon);
            } else if (h.c(R.string.description_work_deleted).equals(strings)) {
                reviewButton.setStyle(strings, R.drawable.ls_delete_thin_icon);
            } else {
                reviewButton.setRail(strings);
            }
        } else {
            reviewButton.setRail(strings);
        }
    }

}
