package com.quanevan.service.user.model;

/** The role of a user in an institution. */
public enum eUserRole {
    student, teacher, manager, saler
}
