package com.quanevan.tyty.inst.ui.adapter.cell;

import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.adapter.base.ICell;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row with a photo, loaded from its address over a placeholder. */
public abstract class PhotoCell implements ICell {

    public ImageView photoImage;
    private int defaultImage;

    public PhotoCell(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    /** The photo of the address, the placeholder while it loads or when there is none. */
    public void setImageUrl(String url) {
        AppGlobals.imageLoader.display(url, photoImage, photoImage.getContext().getDrawable(defaultImage));
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup vg);

    public abstract void bindData(int idx, Object data, boolean isSelected);
}
