/*
 * A text step using the base TextView and label, which reads "TextPage" unless the content is a
 * PicAudioBean.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

public class TextStepPage extends StepPage {

    public TextStepPage(StepPageContext stepContext) {
        super(stepContext);
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.TextPage;
    }
}
