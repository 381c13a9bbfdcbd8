/*
 * Stand-in for AutoLayout's AutoLinearLayout: a plain LinearLayout whose children inflated from
 * XML carry AutoLinearLayout.LayoutParams; sizes are taken as written, not scaled.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
