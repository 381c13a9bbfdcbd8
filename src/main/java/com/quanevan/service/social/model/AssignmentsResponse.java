package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class AssignmentsResponse extends ServiceResult {
    public List<SAssignment> assignments;
    /** The day the homework was last exported (urged), "yyyy-MM-dd". */
    public String urgeWorkcellDate;
}
