package com.quanevan.service.user.model;

/**
 * A user as the server describes it. For an institution's own account userId is the
 * institution's id.
 */
public class SUserProfile {
    public String userId;
    public String username;
    public String nickname;
    public String instId;
    public int role;
    public int adminRole;
    public int gender;
    public String birthday;
}
