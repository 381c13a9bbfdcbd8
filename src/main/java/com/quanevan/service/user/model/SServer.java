package com.quanevan.service.user.model;

/**
 * A server the app can be pointed at.
 */
public class SServer {
    public String name;
    public String url;
}
