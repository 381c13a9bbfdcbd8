package com.quanevan.service.social.model;

/** The time a ranking covers: today, this week, this month or all time. */
public enum eTimeScope {
    day, week, month, all
}
