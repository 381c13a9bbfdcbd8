package com.quanevan.service.media.model;

/** The kind of a task in a homework; the declaration order is the order tasks are listed in. */
public enum eTaskType {
    read, record, video, practice, exam, examinationPaper, word, dubbing, chatProduction, custom
}
