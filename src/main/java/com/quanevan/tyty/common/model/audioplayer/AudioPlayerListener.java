/*
 * Reports a player's status change together with the index of the page it belongs to.
 */
package com.quanevan.tyty.common.model.audioplayer;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

public interface AudioPlayerListener extends AudioPlayerController {
    void onPlayerStatusChanged(int pageIndex, ePlayerStatus status);
}
