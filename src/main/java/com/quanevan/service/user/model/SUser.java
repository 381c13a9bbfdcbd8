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
    /** The pendant the user wears over its head. */
    public Dress dress;
    public String level;
    /** Lessons left of its course, and of all. */
    public Number available;
    public Number total;
    public Course course;
    /** The validity of an account without an end date: its length in units of the type. */
    public eTimeType timeDurType;
    public int duration;
    /** 0: none, 1: the principal, 2: a campus administrator, 3: a subject administrator. */
    public int adminRole;
    public boolean audition;

    public static class Dress implements Serializable {
        public String headPendant;
    }

    public static class Course implements Serializable {
        public String courseName;
    }

    /** A user who came to try a lesson. */
    public boolean isAudition() {
        return audition;
    }

    public boolean isSuperAdmin() {
        return adminRole == 1;
    }

    public boolean isCampusAdmin() {
        return adminRole == 2;
    }

    public boolean isSubjectAdmin() {
        return adminRole == 3;
    }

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
