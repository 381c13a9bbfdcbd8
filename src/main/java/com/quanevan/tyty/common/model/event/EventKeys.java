package com.quanevan.tyty.common.model.event;

/**
 * Numbers of the app-wide events.
 */
public class EventKeys {
    /** A screen that played content is closed: players let go of it. */
    public static final int KEY_CLEAR = 200;
    /** A notice was published. */
    public static final int MOMENT_PUBLISHED = 201;
}
