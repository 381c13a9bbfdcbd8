/*
 * Holds the views of a music course item: inflateView picks a layout by orientation, stores each
 * child view in a public field of this same instance and tags the root with it. bind does nothing,
 * so callers fill those fields themselves.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.commonqp.res.OrientationRes;
import com.quanevan.tyty.inst.R;

public class MusicCourseCell extends BaseCell {

    public RoundImageView coverImage;
    public TextView titleDesc;
    public TextView titleBottom;
    public ColorFiltImageView deleteBtn;
    public ColorFiltImageView shareBtn;
    public ImageView labelImage;
    public IndexView sortIndexView;
    public ImageView flagImage;
    public ImageView moreIcon;

    /**
     * The default image resource is passed on to BaseCell unchanged.
     */
    public MusicCourseCell(int defaultResId) {
        super(defaultResId);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // Two candidates, the second being the portrait variant, are handed to OrientationRes to
        // choose from.
        int resId = OrientationRes.pickLayout(R.layout.item_music_course, R.layout.item_music_course_port);

        View view = inflater.inflate(resId, parent, false);
        coverImage = view.findViewById(R.id.base_cover);
        titleDesc = view.findViewById(R.id.base_title_desc);
        titleBottom = view.findViewById(R.id.base_title_bottom);
        deleteBtn = view.findViewById(R.id.delete_btn);
        shareBtn = view.findViewById(R.id.share_btn);
        labelImage = view.findViewById(R.id.label);
        sortIndexView = view.findViewById(R.id.sort_index_view);
        flagImage = view.findViewById(R.id.flag);
        moreIcon = view.findViewById(R.id.more_icon);
        view.setTag(this);
        return view;
    }


    /**
     * True only when both buttons were found and at least one is visible; before inflateView runs
     * both are null, so the result is false.
     */
    public boolean hasActions() {
        return deleteBtn != null && shareBtn != null && (deleteBtn.getVisibility() == View.VISIBLE || shareBtn.getVisibility() == View.VISIBLE);
    }


    @Override
    public void bind(int index, Object tag, boolean highlight) {

    }

}
