package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * Where the steps of a lesson report their progress.
 */
public interface StepPageContext {
}
