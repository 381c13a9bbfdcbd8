package com.quanevan.service.social.model.course;

/** Whether a lecture is held in class or online. */
public enum eLectureType {
    offline, online;

    public boolean isOffline() {
        return this == offline;
    }
}
