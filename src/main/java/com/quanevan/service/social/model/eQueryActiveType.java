package com.quanevan.service.social.model;

/** Users by the state of their account: all, in use, expiring within a week, expired, not activated. */
public enum eQueryActiveType {
    all, inUse, inWeek, overdue, notActive
}
