package com.quanevan.tyty.common.app;

/**
 * How the user came into the app: an administrator trying another role holds the administrator's
 * token here.
 */
public class LoginInfo {
    public String adminToken;
    /** Set once the main screen has opened. */
    public boolean enterMainSuccess;
}
