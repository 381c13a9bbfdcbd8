package com.quanevan.tyty.common.customView.ShadowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card that holds one row of content.
 */
public class AutoShadowLayout extends FrameLayout {

    public AutoShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
