/*
 * An ImageView that only passes its context and attributes to the platform constructor, adding
 * nothing.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorFiltImageView extends ImageView {

    public ColorFiltImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
