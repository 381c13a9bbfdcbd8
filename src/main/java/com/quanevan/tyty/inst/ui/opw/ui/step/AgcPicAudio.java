/*
 * Starts the shared player on the first item's string form and tells the listener the step began;
 * stop resets the player and reports a pause.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.ViewGroup;

import com.quanevan.tyty.common.app.AppGlobals;

import java.util.List;

/**
 * Plays the audio items of an Agc lesson's pictures, one after another.
 */
public class AgcPicAudio extends StepContentPage {

    private final List<?> items;
    private final AudioStepListener listener;

    public AgcPicAudio(ViewGroup container, List<?> items, AudioStepListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void start() {
        // items must not be empty, because get(0) throws on an empty list.
        AppGlobals.playerService.play(String.valueOf(items.get(0)));
        listener.onStepStarted();
    }

    @Override
    public void stop() {
        AppGlobals.playerService.reset();
        listener.onStepPaused();
    }
}
