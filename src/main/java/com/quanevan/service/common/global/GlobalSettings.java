package com.quanevan.service.common.global;

/**
 * Settings of the server the app is pointed at.
 */
public class GlobalSettings {

    public static GlobalSettings current = new GlobalSettings();

    /** Page where a person without a registration code signs up; empty when there is none. */
    public String SignUpForUrl = "";
}
