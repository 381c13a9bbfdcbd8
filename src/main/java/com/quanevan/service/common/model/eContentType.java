package com.quanevan.service.common.model;

/**
 * The kind of a content item.
 */
public enum eContentType {
    EduBook, EduLesson, Agc, Exam, CustomTask, CustomAnswer
}
