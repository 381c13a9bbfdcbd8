package com.quanevan.tyty.common.model.event;

/** An answer that changed, by its id. */
public class AnswerEvent {
    public final String answerId;

    private AnswerEvent(String answerId) {
        this.answerId = answerId;
    }

    public static AnswerEvent of(String answerId) {
        return new AnswerEvent(answerId);
    }
}
