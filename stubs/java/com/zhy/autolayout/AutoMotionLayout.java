/*
 * Stand-in for the app's AutoMotionLayout (a MotionLayout): a plain FrameLayout that keeps the
 * transition progress it is set to (0 start, 1 end); it has no scene to animate.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoMotionLayout extends FrameLayout {

    private float progress;

    public AutoMotionLayout(Context context) {
        super(context);
    }

    public AutoMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void transitionToStart() {
        setProgress(0f);
    }

    public void transitionToEnd() {
        setProgress(1f);
    }
}
