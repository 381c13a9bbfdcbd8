package com.quanevan.tyty.common.app;

/**
 * The shared media player of the content screens. Players are devices here: it only keeps
 * what is on it.
 */
public class PlayerService {

    private String playing;

    public void play(String url) {
        playing = url;
    }

    public String getPlaying() {
        return playing;
    }

    public void reset() {
        playing = null;
    }
}
