package com.quanevan.service.user.model;

/** The mode the main screen of a staff member is in. */
public enum eMainMode {
    manage, teach
}
