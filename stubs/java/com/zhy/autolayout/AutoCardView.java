/*
 * Stand-in for AutoLayout's AutoCardView: a plain FrameLayout (no card shadow); sizes are taken
 * as written, not scaled.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoCardView extends FrameLayout {

    public AutoCardView(Context context) {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
