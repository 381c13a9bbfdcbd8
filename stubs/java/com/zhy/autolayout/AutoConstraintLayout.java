/*
 * Stand-in for AutoLayout's AutoConstraintLayout: a plain FrameLayout (no constraint solving);
 * sizes are taken as written, not scaled.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoConstraintLayout extends FrameLayout {

    public AutoConstraintLayout(Context context) {
        super(context);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
