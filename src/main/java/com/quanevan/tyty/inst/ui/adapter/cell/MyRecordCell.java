/*
 * Inflates a record item and fills it from an SShare with a photo, title and flower count.
 * createView chooses the layout, builds a new cell, wires its views and tags the root with that
 * cell; bindShare and bindShareWithProfile then load the photo and set the texts, differing only
 * in where the photo comes from.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.res.OrientationRes;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class MyRecordCell extends PhotoWithActionCell {

    public TextView title;
    public IndexView indexView;

    public TextView flowerTv;

    public MyRecordCell(boolean showProfileImage) {
        // showProfileImage only picks the default image: a head placeholder for profiles, a book
        // placeholder otherwise.
        super(showProfileImage ? R.drawable.ls_head : R.drawable.ls_book_default);
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent, boolean showProfileImage) {
        // The big-card setting decides only the first candidate layout; the portrait layout is the
        // other.
        int resId = OrientationRes.pickLayout(AppGlobals.config.recordShowBigCard() ? R.layout.item_my_record_big : R.layout.item_my_record, R.layout.item_my_record_port);
        View view = inflater.inflate(resId, parent, false);

        final MyRecordCell cell = new MyRecordCell(showProfileImage);

        cell.photoImage = view.findViewById(R.id.grid_cell_photo);
        // The flower count container is shown or hidden once at creation from the session, and is
        // not kept in a field.
        view.findViewById(R.id.stu_record_flower_count).setVisibility(AppGlobals.session.isFlowerHidden() ? View.GONE : View.VISIBLE);
        cell.flowerTv = view.findViewById(R.id.record_flower_tv);
        cell.title = view.findViewById(R.id.grid_cell_title);
        cell.actionBtn = view.findViewById(R.id.my_record_action_btn);
        cell.indexView = view.findViewById(R.id.index_tv);
        // The index view starts hidden and none of the bind methods show it.
        cell.indexView.setVisibility(View.GONE);

        ViewUtils.applyFont(inflater.getContext(), new View[]{cell.flowerTv, cell.title});

        view.setTag(cell);
        return view;
    }

    public void bindShare(SShare share, boolean highlighted) {
        loadPhoto(share.snapshotUrl);
        title.setText(share.title);
        flowerTv.setText(String.valueOf(share.flower).trim());
    }

    public void bindShareWithProfile(SShare share, boolean highlighted) {
        // With profile pictures enabled the sharer's photo is used, falling back to the head
        // drawable when there is no user; otherwise the snapshot is loaded as in bindShare.
        if (AppGlobals.settings.hasProfilePic()) {
            if (share.user != null) {
                loadPhoto(share.user.photourl);
            } else {
                h.a(photoImage, R.drawable.ls_head);
            }
        } else {
            loadPhoto(share.snapshotUrl);
        }

        title.setText(share.title);
        flowerTv.setText(String.valueOf(share.flower).trim());
    }


    public void bindShareIndexed(SShare share, int index, boolean highlighted) {
        bindShare(share, highlighted);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // Always passes false, so cells created this way default to the book placeholder.
        return createView(inflater, parent, false);
    }

    @Override
    public void bind(int index, Object tag, boolean highlight) {
        if (tag instanceof SShare) {
            bindShare((SShare) tag, false);
        }
    }
}
