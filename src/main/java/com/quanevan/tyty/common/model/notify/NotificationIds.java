package com.quanevan.tyty.common.model.notify;

/** Numbers of the app's events. */
public class NotificationIds {
    /** A task was deleted; the data is a TaskNotifyData. */
    public static final int TaskDeleteNotification = 41;
}
