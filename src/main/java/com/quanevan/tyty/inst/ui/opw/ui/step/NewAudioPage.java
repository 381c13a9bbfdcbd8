/*
 * On bind, shows the base label, starts the shared player on the step's audio and reports playing
 * for this page's position. stop resets the player and reports stopped. The playing flag makes
 * stop do nothing unless this page started playback, so unbind and release, which both call stop,
 * report stopped only once.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.content.res.Configuration;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerController;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerListener;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.PicAudioBean;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;

/**
 * An audio step: plays its page's audio on the shared player and tells the listener.
 */
public class NewAudioPage extends StepPage {

    private final int position;
    private AudioPlayerListener audioListener;
    private boolean playing;

    public NewAudioPage(int position, ViewPager viewPager, AudioPlayerController player, StepPageContext stepContext, Configuration deviceConfig) {
        super(stepContext);
        this.position = position;
    }

    public void setAudioListener(AudioPlayerListener audioListener) {
        this.audioListener = audioListener;
    }

    @Override
    public void bindView(View view, int index, CourseStep step, WhiteBoardHelper helper) {
        super.bindView(view, index, step, helper);
        // The step's content must be a PicAudioBean; any other content fails the cast.
        AppGlobals.playerService.play(((PicAudioBean) step.getContent()).getAudio().getAudio());
        playing = true;
        report(ePlayerStatus.playing);
    }

    @Override
    public void stop() {
        if (playing) {
            playing = false;
            AppGlobals.playerService.reset();
            report(ePlayerStatus.stopped);
        }
    }

    /**
     * Reports are dropped while no listener has been set.
     */
    private void report(ePlayerStatus status) {
        if (audioListener != null) {
            audioListener.onPlayerStatusChanged(position, status);
        }
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.AudioPage;
    }
}
