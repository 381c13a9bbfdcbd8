/*
 * Stand-in for the audio player (a device here): it keeps what plays and since when, so that the
 * screens can stop it and read the playing position; it makes no sound.
 */
package com.quanevan.tyty.common.app;

import android.os.SystemClock;

public class PlayerManager {

    private String playing;
    private long startedAt;

    public void play(String url) {
        playing = url;
        startedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        playing = null;
    }

    public boolean isPlaying() {
        return playing != null;
    }

    /** Milliseconds since the audio started, 0 when nothing plays. */
    public long getPosition() {
        return playing == null ? 0 : SystemClock.uptimeMillis() - startedAt;
    }
}
