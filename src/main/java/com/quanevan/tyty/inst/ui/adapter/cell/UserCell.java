/*
 * Builds and binds one row of a user table. inflateView assembles the columns with
 * TableCellBuilder, keeps each column's views in this instance's fields and tags the row with it;
 * bind then numbers the row and fills it from an SUser through bindUser, which sets the avatar
 * decorations, selection, validity dates, name, phone, role label and course. updateStatus writes
 * the status column separately from a query filter name. Column widths are read from
 * getColumnWeights by position, and inflateView must run before either bind method because they
 * write into the views it creates.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityHelper;

import solid.ren.skinlibrary.b.h;

public class UserCell extends BaseCell {

    public VerticalImageButton extraBtn;

    public CheckBox checkBox;

    public DisguiseImageView headImage;
    public TextView courseTv;
    public TextView nameTv;
    public TextView phoneTv;
    public TextView indexTv;

    public VerticalImageButton moreBtn;
    public TextView roleTv;
    public TextView statusTv;

    public TextView bottomTv;
    public TextView topTv;

    public TextView tagTv;

    public UserCell() {
        super(R.drawable.user_head);
    }

    // Column weights of the table row
    public static int[] getColumnWeights() {
        // inflateView reads entries 1 through 7 by index, for example 10 for the head-and-name
        // column and 7 for both the extra button and the role column.
        return new int[]{3, 2, 10, 6, 7, 7, 7, 4};
    }

    /**
     * status is compared with the names of eQueryActiveType values: all derives the label from the
     * user's own validity, each other filter maps to one fixed label and colour, and an unmatched
     * status leaves statusTv unchanged.
     */
    public void updateStatus(String status, SUser user) {
        if (eQueryActiveType.all.toString().equals(status)) {
            updateValidity(user);

        } else if (eQueryActiveType.inUse.toString().equals(status)) {
            statusTv.setText(h.c(R.string.description_syz));
            statusTv.setTextColor(h.a(R.color.ls_color_gray));

        } else if (eQueryActiveType.notActive.toString().equals(status)) {
            statusTv.setText(h.c(R.string.description_wjh));
            statusTv.setTextColor(h.a(R.color.text_stress_color));
        } else if (eQueryActiveType.inWeek.toString().equals(status)) {
            statusTv.setText(h.c(R.string.description_yzndq));
            statusTv.setTextColor(h.a(R.color.text_stress_color));
        } else if (eQueryActiveType.overdue.toString().equals(status)) {
            statusTv.setText(h.c(R.string.description_ygq));
            statusTv.setTextColor(h.a(R.color.text_stress_color));
        }
    }

    /**
     * A user that is not validated always shows "not active", whatever the dates. With an end date
     * the count includes today: daysFromToday 0 gives 1, which falls in the 1..7 "ends within a week"
     * band. 0 or less means expired and more than 7 means in use. Without an end date the user is
     * always "in use".
     */
    private void updateValidity(SUser user) {
        if (!user.isvalidate) {
            statusTv.setText(h.c(R.string.description_wjh));
            statusTv.setTextColor(h.a(R.color.text_stress_color));
        } else {
            boolean hasEndDate = ValidityHelper.hasEndDate(user.endDate);
            if (hasEndDate) {
                int daysLeft = DateUtils.Companion.daysFromToday(user.endDate) + 1;  //包括当日
                if (daysLeft > 0 && daysLeft <= 7) {
                    statusTv.setTextColor(h.a(R.color.text_stress_color));
                    statusTv.setText(h.c(R.string.description_yzndq));
                } else if (daysLeft <= 0) {
                    statusTv.setTextColor(h.a(R.color.text_stress_color));
                    statusTv.setText(h.c(R.string.description_ygq));
                } else if (user.isvalidate) {
                    statusTv.setTextColor(h.a(R.color.ls_color_gray));
                    statusTv.setText(h.c(R.string.description_syz));
                }
                // Returning here keeps the no-end-date default below from overwriting the label
                // just chosen.
                return;
            }
            statusTv.setTextColor(h.a(R.color.ls_color_gray));
            statusTv.setText(h.c(R.string.description_syz));
        }
    }

    public void bindUser(SUser userInfo) {
        // The pendant is shown only for members that have a dress; in every other case it is
        // hidden explicitly so an earlier bind's pendant does not remain.
        if (userInfo.dress != null && userInfo.isMember()) {
            headImage.setDisguise(userInfo.dress.headPendant);
            headImage.getDisguiseIv().setVisibility(View.VISIBLE);
        } else {
            headImage.getDisguiseIv().setVisibility(View.GONE);
        }

        String level = "";
        // Only members get a level badge, and its second argument is true unless the user is the
        // session owner; non-members get an empty level with false.
        if (userInfo.isMember()) {
            level = userInfo.level;
            headImage.setLevelIv(level, !AppGlobals.session.isOwner(userInfo.userId));
        } else {
            headImage.setLevelIv("", false);
        }
        headImage.setSourceUrl(userInfo.photourl);

        tagTv.setVisibility(userInfo.isAudition() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(userInfo.isSelected);
        // With an end date, both lines use the normal content size, the start date shows only for
        // validated users whose range ValidityHelper accepts, and the bottom line shows the end
        // date through a format string. Without one, the smaller rect size is used, the top line
        // is hidden and the bottom line shows either no limit or a duration.
        boolean hasEndDate = ValidityHelper.hasEndDate(userInfo.endDate);
        if (hasEndDate) {
            int textSize = topTv.getResources().getDimensionPixelOffset(R.dimen.text_content_normal_font);
            topTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleFontSize(textSize));
            bottomTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleFontSize(textSize));
            topTv.setVisibility(userInfo.isvalidate && ValidityHelper.isRangeValid(userInfo.startDate, userInfo.endDate) ? View.VISIBLE : View.GONE);
            topTv.setText(DateUtils.Companion.format(userInfo.startDate, "yyyy/MM/dd"));
            bottomTv.setText(String.format(h.c(R.string.description_zhi_sub_enq_s), DateUtils.Companion.format(userInfo.endDate, "yyyy/MM/dd")));
        } else {
            int textSize = topTv.getResources().getDimensionPixelOffset(R.dimen.text_button_content_rect_font);
            topTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleFontSize(textSize));
            bottomTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleFontSize(textSize));

            topTv.setVisibility(View.GONE);
            // No limit is shown when the user is validated, has no duration type or has a zero
            // duration; an unvalidated user with a type and a duration of 30 gets ValidityHelper's
            // formatted duration instead.
            boolean isNoLimit = userInfo.isvalidate || userInfo.timeDurType == null || userInfo.duration == 0;
            bottomTv.setText(isNoLimit ? eValidityType.noLimit.getName() : ValidityHelper.formatDuration(userInfo.timeDurType, userInfo.duration));
        }
        // When the formatter returns null the name text is left as it was.
        if (UserNameFormatter.format(userInfo) != null) {
            nameTv.setText(UserNameFormatter.format(userInfo));
        }
        phoneTv.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null as empty, so a missing or blank mobile falls back to the
        // username.
        if (!TextUtils.isEmpty(userInfo.mobile)) {
            phoneTv.setText(userInfo.mobile);
        } else {
            phoneTv.setText(userInfo.username);
        }

        String role = "";
        // Admins are labelled by the first flag that matches in the order super, campus, subject,
        // else the plain admin label; a null role or one without a case leaves the label empty.
        if (userInfo.role != null) {
            switch (userInfo.role) {

                case groupAdmin:
                    if (userInfo.isSuperAdmin()) {
                        role = h.c(R.string.title_cjgly);
                    } else if (userInfo.isCampusAdmin()) {
                        role = h.c(R.string.title_xqgly);
                    } else if (userInfo.isSubjectAdmin()) {
                        role = h.c(R.string.title_xkgly);
                    } else {
                        role = h.c(R.string.description_gly);
                    }
                    break;
                case groupTrial:
                    role = h.c(R.string.description_syyh);
                    break;
                case groupTeacher:
                    role = h.c(R.string.description_l_shi);
                    break;
                case groupUGC:
                    role = h.c(R.string.description_tsgly);
                    break;
                case groupEducator:
                    role = h.c(R.string.description_role_jiaowu);
                    break;
                case groupHeadTeacher:
                    role = h.c(R.string.description_fgly);
                    break;
                case groupMember:
                    role = h.c(R.string.description_x_yuan);
                    break;
                case saler:
                    role = h.c(R.string.description_x_shou);
                    break;
            }
        }

        roleTv.setText(role);
        StringBuilder course = null;
        if (userInfo.available != null) {
            course = new StringBuilder(String.valueOf(userInfo.available.intValue()));
        }
        if (course != null && userInfo.total != null) {
            course.append("/").append(userInfo.total.intValue());
        }
        // Without a course the column is cleared to an empty string.
        courseTv.setText(userInfo.course != null ? userInfo.course.courseName : "");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        TableCellBuilder cellEditor = new TableCellBuilder(parent.getContext());
        cellEditor.setBordered(false);

        // Each add call takes its weight from getColumnWeights by index; this first column holds
        // the row number that bind sets.
        indexTv = cellEditor.addTextColumn(getColumnWeights()[1]);

        // head image + name label
        View headLabelView = cellEditor.addLayoutColumn(getColumnWeights()[2], R.layout.user_head_with_name);

        checkBox = ViewUtils.findView(headLabelView, R.id.hn_checkbox);
        headImage = ViewUtils.findView(headLabelView, R.id.hn_head);
        nameTv = ViewUtils.findView(headLabelView, R.id.hn_name_tv);
        phoneTv = ViewUtils.findView(headLabelView, R.id.hm_phone_tv);
        tagTv = ViewUtils.findView(headLabelView, R.id.hn_tag);

        courseTv = cellEditor.addTextColumn(getColumnWeights()[3]);
        // The tag text uses the t10 font dimension when the app language is English and t6
        // otherwise.
        tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getFontSize(parent.getContext(), AppGlobals.settings.language == eLan.en ? R.dimen.font_text_t10 : R.dimen.font_text_t6));

        // When extra actions are hidden no button column is added and extraBtn stays null, so any
        // caller touching it has to check for null.
        if (!AppGlobals.isExtraActionHidden()) {
            extraBtn = cellEditor.addButtonColumn(getColumnWeights()[4], 22);
        }

        roleTv = cellEditor.addLinesTextColumn(getColumnWeights()[4], 2);
        statusTv = cellEditor.addTextColumn(getColumnWeights()[5]);

        View timeLinesView = cellEditor.addLayoutColumn(getColumnWeights()[6], R.layout.lines_2tv);
        topTv = ViewUtils.findView(timeLinesView, R.id.top_tv);
        bottomTv = ViewUtils.findView(timeLinesView, R.id.bottom_tv);

        moreBtn = cellEditor.addButtonColumn(getColumnWeights()[7], 5);

        roleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getFontSize(parent.getContext(), R.dimen.text_button_content_rect_font));
        statusTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getFontSize(parent.getContext(), R.dimen.text_button_content_rect_font));

        cellEditor.getView().setTag(this);
        cellEditor.getView().setPadding(0, 0, 0, 0);
        h.a(cellEditor.getView(), R.drawable.bg_btn_white_press);
        cellEditor.build();

        return cellEditor.getView();
    }

    @Override
    public void bind(int index, Object tag, boolean highlight) {
        if (tag instanceof SUser) {
            // index is zero-based while the displayed number is one-based, so index 0 shows 1.
            indexTv.setText(String.valueOf(index + 1));
            bindUser((SUser) tag);
        }
    }
}
