/*
 * Extends the page callback with notices of a changed picture-audio item and of a step's
 * visibility and direction.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.tyty.inst.ui.opw.beans.PageInfo;

public interface PicAudioListener extends StepPageCallback {

    void onPicAudioChanged(PageInfo item, StepCallback stepCallback);

    void onStepVisibility(boolean visibility, boolean isReverse);
}
