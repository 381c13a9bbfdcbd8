package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

/** Counts of an assigned homework (of one day, for a serial one) from its students' work. */
public class WorkcellStatisticsResponse extends ServiceResult {
    public int studentCount;
    public int finishedCount;
    public int submittedCount;
    public int checkedCount;
    public int averageScore;
}
