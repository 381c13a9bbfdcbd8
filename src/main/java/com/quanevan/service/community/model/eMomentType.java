package com.quanevan.service.community.model;

/** Kinds of posts: the institution's notices and the classes' notices. */
public enum eMomentType {
    inst_notice, class_notice
}
