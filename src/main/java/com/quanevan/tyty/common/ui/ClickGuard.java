package com.quanevan.tyty.common.ui;

import android.os.SystemClock;

/**
 * Stops repeated taps: a tap counts only when half a second has passed since the last one that
 * did. The app's guard is AppGlobals.clickGuard.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;
    private long lastClick = -INTERVAL;

    public synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
