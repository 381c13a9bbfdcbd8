package com.quanevan.tyty.common.app;

/**
 * Counts the taps on the home page's cards.
 */
public class ClickTracker {
    private int clicks;

    public void record() {
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }
}
