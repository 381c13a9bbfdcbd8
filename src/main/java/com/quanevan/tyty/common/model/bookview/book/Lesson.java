/*
 * A view over one BVStoryBook for its players; each getter reads the story at call time, so
 * changes the story takes later show through.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.model.eContentType;

/**
 * The content of a lesson that its players take.
 */
public class Lesson {
    private final BVStoryBook story;

    public Lesson(BVStoryBook story) {
        this.story = story;
    }

    public eContentType getContentType() {
        return story.getContentType();
    }

    public String getCoverUrl() {
        return story.coverUrl;
    }

    public String getTitle() {
        return story.getTitle();
    }

    public String getAudio() {
        return story.getAudio();
    }
}
