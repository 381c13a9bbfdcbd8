package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * Told when a step has done its part.
 */
public interface StepCallback {
    void onStepDone();
}
