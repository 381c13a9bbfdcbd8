/*
 * Reply listing an institution's subjects, with a lookup by instId.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class InstSubjectsInfoRes extends ServiceResult {
    public List<InstSubject> subjects;

    /**
     * Scans in list order and returns the first subject with an equal instId, or null. The
     * subjects list and each subject's instId must be non-null.
     */
    public InstSubject getSubjectByInstId(String instId) {
        for (InstSubject subject : subjects) {
            if (subject.instId.equals(instId)) {
                return subject;
            }
        }
        return null;
    }
}
