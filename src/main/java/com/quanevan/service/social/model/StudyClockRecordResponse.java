package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The user's study in a month: the days studied, their count, and today's study.
 */
public class StudyClockRecordResponse extends ServiceResult {
    public Today today;
    public int learnDays;
    public List<String> days;

    public static class Today {
        /** Seconds studied today. */
        public int learnTimeDur;
    }
}
