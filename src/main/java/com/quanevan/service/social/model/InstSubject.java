package com.quanevan.service.social.model;

/**
 * A subject of an institution; each subject is run as an institution of its own.
 */
public class InstSubject {
    public String instId;
    public String name;
    /** Why registering for this subject failed. */
    public String message;

    public String getShowName() {
        return name;
    }
}
