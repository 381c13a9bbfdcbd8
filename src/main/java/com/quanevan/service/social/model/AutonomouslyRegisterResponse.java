/*
 * Registration result that splits the requested subjects into failed and succeeded lists.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class AutonomouslyRegisterResponse extends ServiceResult {
    public List<InstSubject> failedList;
    public List<InstSubject> successList;
}
