package com.quanevan.common.tracking;

import android.content.Context;

import com.quanevan.service.utils.LSLogUtils;

/**
 * A timed step of the app that is logged when it ends, with the time it took.
 */
public class TrackingEvent {

    private final String name;
    private final int timeoutMs;
    private final long startedAt = System.currentTimeMillis();

    public TrackingEvent(Context context, String name, int timeoutMs) {
        this.name = name;
        this.timeoutMs = timeoutMs;
    }

    public void end(boolean success) {
        long took = System.currentTimeMillis() - startedAt;
        LSLogUtils.d(name + (success ? " done in " : " failed after ") + took + "ms" + (took > timeoutMs ? " (timed out)" : ""));
    }
}
