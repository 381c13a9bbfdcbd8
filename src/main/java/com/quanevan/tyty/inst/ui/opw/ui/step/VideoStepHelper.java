/*
 * The video player of video steps is a device here: a plain stand-in that keeps the step it plays.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.common.UI.activity.BaseActivity;

public class VideoStepHelper {

    private int volume;
    private int playing = -1;

    public VideoStepHelper(BaseActivity activity) {
    }

    public void configure(int volume) {
        this.volume = volume;
    }

    public void play(int position) {
        playing = position;
    }

    public void stop() {
        playing = -1;
    }

    public void release() {
        stop();
    }
}
