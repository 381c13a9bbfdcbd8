/*
 * The result of getUsageRecords: the records of books and courses studied.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class UserRecordResponse extends ServiceResult {
    public List<SUserUsageRecord> records;
}
