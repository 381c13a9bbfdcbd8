/*
 * Reply to getAssignmentRecords: one page of answered elements with user and homework title.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class AssignmentRecordsResponse extends ServiceResult {
    public List<SAssignmentRecord> assignmentRecords;
}
