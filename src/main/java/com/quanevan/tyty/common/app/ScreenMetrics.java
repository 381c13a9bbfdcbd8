package com.quanevan.tyty.common.app;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to this screen's pixels.
 */
public class ScreenMetrics {

    public int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
