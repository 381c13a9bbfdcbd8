/*
 * Remembers, in memory only, which lesson ids have a finished exam. Marking one not done removes
 * it, and an unknown id reads as not done.
 */
package com.quanevan.tyty.common.app;

import java.util.HashSet;
import java.util.Set;

/**
 * The lessons whose exam the user has done.
 */
public class ExamRecords {

    private final Set<String> done = new HashSet<>();

    public void setExamDone(String lessonId, boolean isDone) {
        if (isDone) {
            done.add(lessonId);
        } else {
            done.remove(lessonId);
        }
    }

    public boolean isExamDone(String lessonId) {
        return done.contains(lessonId);
    }
}
