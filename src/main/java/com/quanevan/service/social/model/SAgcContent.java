package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom content: a task a teacher made, or a student's answer to one. Pictures are the pages,
 * the audio plays over them and turns the pages at its page-turn points (milliseconds).
 */
public class SAgcContent {
    public String id;
    public String title;
    public String description;
    public eContentType contentType;
    public String userId;
    public String taskId;
    public boolean onlyVideo;
    public List<SAttach> attachs = new ArrayList<>();
    public SAudio audio;
    public SWork work;
    public List<Long> pageTurns = new ArrayList<>();
    public String bgUrl;
    public String frameUrl;

    public static class SAttach {
        public String url;

        public SAttach(String url) {
            this.url = url;
        }
    }

    public static class SAudio {
        public String audioUrl;

        public SAudio(String audioUrl) {
            this.audioUrl = audioUrl;
        }
    }

    public static class SWork {
        public String srcOssUrl;
        public String thumbnailUrl;
    }
}
