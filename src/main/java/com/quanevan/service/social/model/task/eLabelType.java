package com.quanevan.service.social.model.task;

/** The label a homework carries in the lists. */
public enum eLabelType {
    normal, internalTrainingCourse
}
