package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * A user as other users see it.
 */
public class SUser implements Serializable {
    public String userId;
    public String username;
    public String nickname;
    public String photourl;
}
