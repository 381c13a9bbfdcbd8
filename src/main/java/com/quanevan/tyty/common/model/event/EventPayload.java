package com.quanevan.tyty.common.model.event;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * What an event hands on: the screen it comes from.
 */
public class EventPayload {
    public final BaseActivity task;

    public EventPayload(BaseActivity task) {
        this.task = task;
    }
}
