package com.quanevan.tyty.common.model.audioplayer;

/**
 * What the audio pages of a lesson report their player's state to.
 */
public interface AudioPlayerController {
}
