package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * Where the pages of a lesson report what is shown.
 */
public interface StepPageCallback {
}
