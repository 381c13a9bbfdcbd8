package com.quanevan.tyty.inst.ui.adapter.cell;

import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.adapter.base.ICell;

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
}
