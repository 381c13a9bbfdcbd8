package com.quanevan.service.common.model;

/** The kind of content a share, a task element or an answer points at. */
public enum eContentType {
    EduBook, EduLesson, Exam, CustomTask, CustomAnswer, Agc
}
