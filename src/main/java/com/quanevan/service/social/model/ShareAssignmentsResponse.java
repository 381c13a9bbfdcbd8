/*
 * A service result carrying the list of published homework assignments.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class ShareAssignmentsResponse extends ServiceResult {
    public List<SShareAssignment> assignments;
}
