/*
 * Ties a picture page to a StepContentPage: binding the page starts the content, and stopping the
 * page stops it. Both paths allow null content. Unbind and release reach the content through
 * StepPage's stop.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.View;

import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;

/**
 * A picture page whose audio the step's content plays.
 */
public class PhotoAudioStepPage extends StepPage {

    private final StepContentPage content;

    public PhotoAudioStepPage(StepContentPage content, StepPageCallback callback, StepPageContext stepContext) {
        super(stepContext);
        this.content = content;
    }

    /**
     * Returns the content given at construction, which may be null.
     */
    public StepContentPage getCurrentStep() {
        return content;
    }

    @Override
    public void bindView(View view, int index, CourseStep step, WhiteBoardHelper helper) {
        super.bindView(view, index, step, helper);
        if (content != null) {
            content.start();
        }
    }

    @Override
    public void stop() {
        if (content != null) {
            content.stop();
        }
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.PhotoAudioPage;
    }
}
