package com.quanevan.service.media.model;

/**
 * A recorded explanation of a lesson.
 */
public class SShow {
    public String id;
    public String audio;
}
