package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.io.Serializable;
import java.util.List;

/** The follow-up traces of the institution's prospective students: plans first, then records. */
public class SIntendTraceList extends ServiceResult {
    public List<SIntendTrace> traces;

    public static class SIntendTrace implements Serializable {
        public String traceId;
        public String studentName;
        public String planTime;
        public String tmCreate;
        public String tracerNickname;
        /** An eTraceStatus state. */
        public String traceStatus;
        public String traceStatusDesc;
        public String traceModeDesc;
        public String traceStageDesc;
        public String content;
        public String cancelContent;
        public String courseName;
        public List<String> subjectList;
        public List<String> pictureList;
        /** The first trace of its section, which shows the section's title. */
        public boolean isFirstItem;
    }
}
