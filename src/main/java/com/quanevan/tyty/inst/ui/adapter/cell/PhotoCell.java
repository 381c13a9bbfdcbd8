package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A list row with a photo, shown with the default picture until one is set.
 */
public abstract class PhotoCell {

    protected final int defaultPhotoRes;
    protected ImageView photoImage;

    public PhotoCell(int defaultPhotoRes) {
        this.defaultPhotoRes = defaultPhotoRes;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup vg);

    public abstract void bindData(int idx, Object data, boolean isSelected);
}
