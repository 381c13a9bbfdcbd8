/*
 * Holds a track's audio address, its page turn times and whether it plays on its own. The factory
 * methods copy only the lesson's audio and the auto-play flag; the page times come later through
 * setAudioTimes.
 */
package com.quanevan.tyty.common.model.audio;

import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio track and the times at which its pages turn.
 */
public class AudioInfo {

    private String audio;
    private List<Long> audioTimes;
    private boolean autoPlay;

    public static AudioInfo fromLesson(Lesson lesson, boolean autoPlay) {
        AudioInfo info = new AudioInfo();
        info.audio = lesson.getAudio();
        info.autoPlay = autoPlay;
        return info;
    }

    /**
     * Builds the same object as fromLesson.
     */
    public static AudioInfo fromAgcLesson(Lesson lesson, boolean autoPlay) {
        return fromLesson(lesson, autoPlay);
    }

    public static List<AudioInfo> listFromLesson(Lesson lesson) {
        List<AudioInfo> list = new ArrayList<>();
        // A one-item list whose track plays automatically.
        list.add(fromLesson(lesson, true));
        return list;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudioTimes(List<Long> audioTimes) {
        this.audioTimes = audioTimes;
    }
}
