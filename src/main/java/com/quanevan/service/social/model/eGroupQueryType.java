package com.quanevan.service.social.model;

/** Whom a query of a class's users returns. */
public enum eGroupQueryType {
    groupMember, adminAndTeacher, all
}
