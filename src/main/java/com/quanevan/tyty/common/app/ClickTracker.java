package com.quanevan.tyty.common.app;

import com.quanevan.service.utils.LSLogUtils;

/**
 * Counts the taps on the home page's cards, in the debug log.
 */
public class ClickTracker {
    private int clicks;

    public void record() {
        LSLogUtils.d("home card taps: " + ++clicks);
    }
}
