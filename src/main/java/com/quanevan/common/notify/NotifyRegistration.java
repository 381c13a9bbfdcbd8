package com.quanevan.common.notify;

/** A listener's registration for an event; unregister stops it hearing the event. */
public interface NotifyRegistration {
    void unregister();
}
