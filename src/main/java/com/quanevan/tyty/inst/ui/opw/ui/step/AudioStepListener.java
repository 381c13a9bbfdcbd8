/*
 * Callbacks an audio step uses to report its state; AgcPicAudio and PicAudioStep call
 * onStepStarted and onStepPaused.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

public interface AudioStepListener extends StepPageContext {

    void onAudioReady();

    void onStepBack();

    void onStepForward();

    void onStepReset();

    void onStepFinished();

    void onStepStarted();

    void onStepPaused();

    boolean isStepFinished();
}
