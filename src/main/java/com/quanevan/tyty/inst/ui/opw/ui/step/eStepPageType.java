/*
 * Kinds of step page. Each StepPage subclass returns one, and the base label shows its name.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

public enum eStepPageType {
    TextPage,
    PhotoAudioPage,
    AudioPage,
    VideoPage,
    ExercisePage,
    PPTPage
}
