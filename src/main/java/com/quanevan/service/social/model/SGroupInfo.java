package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/**
 * A class of an institution: its members (students) and teachers are counted, the creator comes
 * with the class.
 */
public class SGroupInfo implements Serializable {
    public String id;
    public String title;
    public String photoUrl;
    public String instId;
    public String creatorId;
    public SUser creator;
    /** Members and teachers together. */
    public String userCount;
    public String studentCount;
    public String inviteCode;
}
