/*
 * A user's role in a group; SUser.isMember checks for groupMember.
 */
package com.quanevan.service.social.model;

public enum eGroupRole {
    groupMember,
    groupTeacher,
    groupAdmin,
    groupTrial,
    groupUGC,
    groupEducator,
    groupHeadTeacher,
    saler
}
