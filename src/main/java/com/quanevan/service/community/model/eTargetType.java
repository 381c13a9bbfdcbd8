package com.quanevan.service.community.model;

/** Whom a post goes to: the whole institution or the publisher's classes. */
public enum eTargetType {
    inst, group
}
