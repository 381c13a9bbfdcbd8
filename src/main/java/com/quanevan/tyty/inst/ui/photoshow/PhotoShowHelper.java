/*
 * Keeps a content id and the seconds last reported while playing. startContent zeroes the count.
 * updateProgress only takes a value while the playing flag is true, whether it was set directly or
 * as the inverse of paused.
 */
package com.quanevan.tyty.inst.ui.photoshow;

import com.quanevan.service.common.model.eContentType;

/**
 * Counts the time that a picture lesson is played.
 */
public class PhotoShowHelper {

    private String contentId;
    private boolean playing;
    private long playedSecs;

    public void startContent(String contentId, eContentType type) {
        this.contentId = contentId;
        playedSecs = 0;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPaused(boolean paused) {
        playing = !paused;
    }

    public void updateProgress(long secs) {
        if (playing) {
            // Stores the reported position as is rather than adding to it: a report of 42 while
            // playing sets 42.
            playedSecs = secs;
        }
    }

    public long getPlayedSecs() {
        return playedSecs;
    }
}
