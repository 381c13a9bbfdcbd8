package com.quanevan.service.social.model;

/** Whose ranking it is: the students of a class, or of the institution without a class. */
public enum eCrowdScope {
    students
}
