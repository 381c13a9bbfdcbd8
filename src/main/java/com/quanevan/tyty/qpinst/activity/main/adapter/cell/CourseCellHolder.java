/*
 * Gathers a course cell's views once through from, after which bind fills them from an SShare. The
 * selected flag becomes the clickable view's selected state, so a state-list drawable on that view
 * can mark the current course.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The views of a course cell: its cover, title, lesson count and publisher; a tap on the cell
 * opens the course.
 */
public class CourseCellHolder {

    public View clickView;
    public ImageView coverImage;
    public TextView titleText;
    public TextView lectureCountText;
    public TextView publisherText;

    public static CourseCellHolder from(BaseViewHolder helper) {
        CourseCellHolder holder = new CourseCellHolder();
        holder.clickView = helper.a();
        holder.coverImage = helper.getView(R.id.iv_cover);
        holder.titleText = helper.getView(R.id.tv_title);
        // May be null when the cell layout lacks tv_lecture_count. bind checks for that, so such
        // layouts can use this holder too.
        holder.lectureCountText = helper.getView(R.id.tv_lecture_count);
        holder.publisherText = helper.getView(R.id.tv_publisher);
        return holder;
    }

    /** Shows the share; a textbook shows its lesson count. */
    public void bind(int position, SShare share, boolean selected) {
        titleText.setText(share.title);
        clickView.setSelected(selected);
        AppGlobals.imageLoader.displayImage(share.snapshotUrl, coverImage);
        // A share of type EduBook with 12 lessons shows 12 in the description_lecture_count
        // format. Any other type still sets the text but hides it with GONE.
        if (lectureCountText != null) {
            lectureCountText.setText(String.format(h.c(R.string.description_lecture_count), share.lessonCount));
            lectureCountText.setVisibility(share.contentType == eContentType.EduBook ? View.VISIBLE : View.GONE);
        }
    }
}
