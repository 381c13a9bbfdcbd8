package com.quanevan.service.common.model;

public enum eContentType {
    EduBook,
    EduLesson,
    Exam,
    Agc
}
