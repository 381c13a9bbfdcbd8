/*
 * Plays the system key-click effect through the AudioManager that is looked up once, when the
 * object is made.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.media.AudioManager;

/**
 * The short click sound of a tap.
 */
public class ClickFeedback {

    private final AudioManager audioManager;

    public ClickFeedback(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void play() {
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
