/*
 * Supplies the whiteboard helper, audio player, step page context and page callback that
 * BookStepPagerManager reads once in its constructor, plus a subview listener.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import com.quanevan.tyty.common.model.audioplayer.AudioPlayerController;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepPageCallback;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepPageContext;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.BookContentSubview;

public interface BookDetailHost {

    WhiteBoardHelper getAudioPlayerHelper();

    AudioPlayerController getAudioPlayer();

    StepPageContext getPicAudioPage();

    StepPageCallback getPageCallback();

    BookContentSubview.Listener getSubviewListener();
}
