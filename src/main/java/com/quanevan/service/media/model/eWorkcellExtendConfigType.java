package com.quanevan.service.media.model;

/** The extra settings of a task: how many times to study it, and the score that passes it. */
public enum eWorkcellExtendConfigType {
    studyCount, contentScore
}
