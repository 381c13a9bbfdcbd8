package com.quanevan.tyty.inst.ui.opw.player;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;

/**
 * The player side of a lesson's steps: its whiteboard, and whether audio plays in the
 * background.
 */
public class AudioPlayerHelper extends WhiteBoardHelper {

    private final boolean background;

    public AudioPlayerHelper(BaseActivity activity, boolean background) {
        super(activity);
        this.background = background;
    }
}
