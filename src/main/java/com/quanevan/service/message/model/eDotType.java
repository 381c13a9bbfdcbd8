package com.quanevan.service.message.model;

/** The kinds of unread messages that red dots count. */
public enum eDotType {
    inst_moment, activity_center, inst_notice, class_notice
}
