/*
 * Binds the base label, then marks this page's position as playing on the given VideoStepHelper.
 * stop clears the helper, whichever page set its position.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;

public class VideoStepPage extends StepPage {

    private final int position;
    private final VideoStepHelper player;

    public VideoStepPage(int position, ViewPager viewPager, VideoStepHelper player, StepPageContext stepContext) {
        super(stepContext);
        this.position = position;
        this.player = player;
    }

    @Override
    public void bindView(View view, int index, CourseStep step, WhiteBoardHelper helper) {
        super.bindView(view, index, step, helper);
        player.play(position);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.VideoPage;
    }
}
