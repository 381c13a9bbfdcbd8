package com.quanevan.tyty.common.model.notify;

import com.quanevan.service.media.model.SElmTask;

/** The task an event is about. */
public class TaskNotifyData {
    public SElmTask task;
}
