package com.quanevan.tyty.common.provider.table;

import com.quanevan.service.media.model.SShow;

/**
 * A lesson's explanation kept on the device.
 */
public class LessonAudioRow {
    public String id;
    public String audio;

    public SShow toShow() {
        SShow show = new SShow();
        show.id = id;
        show.audio = audio;
        return show;
    }
}
