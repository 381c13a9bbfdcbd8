/*
 * An exercise step that keeps StepPage's TextView and label, showing "ExercisePage" unless the
 * content is a PicAudioBean.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.common.UI.activity.BaseActivity;

public class ExerciseStepPage extends StepPage {

    public ExerciseStepPage(BaseActivity activity, StepPageContext stepContext) {
        super(stepContext);
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.ExercisePage;
    }
}
