package com.quanevan.tyty.common.model.event;

/** App events that go by name; each has its number on the app's event centre. */
public enum EventType {
    ANSWER_CHANGED(101);

    public final int eventId;

    EventType(int eventId) {
        this.eventId = eventId;
    }
}
