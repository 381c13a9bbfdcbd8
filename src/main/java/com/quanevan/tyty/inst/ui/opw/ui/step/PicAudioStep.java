/*
 * Starts the shared player on the given audio and reports a start; stops it with a reset and a
 * pause report. The playing flag makes start and stop idempotent, so repeated calls play or report
 * only once until the other call flips it.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.ViewGroup;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.audio.AudioInfo;

import java.util.List;

/**
 * Plays the audio of a run of picture pages. The player is a device here: the shared player
 * service holds what plays.
 */
public class PicAudioStep extends StepContentPage {

    private final int fromPage;
    private final int toPage;
    private final AudioInfo audio;
    private final AudioStepListener stepListener;
    private boolean playing;

    public PicAudioStep(ViewGroup container, int fromPage, int toPage, AudioInfo audio, List<Object> pointReads,
                        AudioStepListener stepListener, PicAudioListener picListener, boolean autoPlay) {
        this.fromPage = fromPage;
        this.toPage = toPage;
        this.audio = audio;
        this.stepListener = stepListener;
    }

    @Override
    public void start() {
        // Keeps a second start from calling play again or reporting a second start.
        if (!playing) {
            playing = true;
            AppGlobals.playerService.play(audio.getAudio());
            stepListener.onStepStarted();
        }
    }

    @Override
    public void stop() {
        if (playing) {
            playing = false;
            AppGlobals.playerService.reset();
            stepListener.onStepPaused();
        }
    }

    /**
     * True between a start and the next stop.
     */
    public boolean isPlaying() {
        return playing;
    }
}
