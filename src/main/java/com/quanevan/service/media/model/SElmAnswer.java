package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** A student's answer to one element; status is "checked" once the teacher has checked it. */
public class SElmAnswer implements Serializable {
    public String contentId;
    public eContentType contentType;
    public long contentTimestamp;
    public String status;
    public int score;

    /** The answer of a custom task, done: its content is the student's custom answer. */
    public static SElmAnswer createCustomTaskDone(String taskId, String customTaskAnswerId) {
        SElmAnswer answer = new SElmAnswer();
        answer.contentId = customTaskAnswerId;
        answer.contentType = eContentType.CustomAnswer;
        answer.contentTimestamp = System.currentTimeMillis();
        answer.status = "done";
        return answer;
    }
}
