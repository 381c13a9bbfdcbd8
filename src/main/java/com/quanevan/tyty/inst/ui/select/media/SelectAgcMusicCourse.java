package com.quanevan.tyty.inst.ui.select.media;

import java.io.Serializable;

/**
 * What the course picker offers: several at once, the institution's own courses too, and the
 * place it is opened from.
 */
public class SelectAgcMusicCourse implements Serializable {
    public boolean multiSelect;
    public boolean withOwn;
    public String from;

    public static SelectAgcMusicCourse create(boolean multiSelect, boolean withOwn, String from) {
        SelectAgcMusicCourse select = new SelectAgcMusicCourse();
        select.multiSelect = multiSelect;
        select.withOwn = withOwn;
        select.from = from;
        return select;
    }
}
