package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * The content that a step plays over its pages.
 */
public abstract class StepContentPage {

    public abstract void start();

    public abstract void stop();

    public void release() {
        stop();
    }
}
