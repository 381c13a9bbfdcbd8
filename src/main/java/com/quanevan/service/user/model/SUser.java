package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

import java.io.Serializable;

/**
 * A user as a list of members or teachers shows it.
 */
public class SUser implements Serializable {
    public String userId;
    public String username;
    public String nickname;
    public String photourl;
    public String mobile;
    public String instId;
    public eGroupRole role;
    public boolean isvalidate;
    public String startDate;
    public String endDate;
    public boolean isSelected;

    public String getID() {
        return userId;
    }

    public String getShowName() {
        return nickname != null ? nickname : username;
    }

    /** Whether the user is a student of the institution. */
    public boolean isMember() {
        return role == eGroupRole.groupMember;
    }
}
