/*
 * The result of getInstitution, carrying one institution.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

public class InstitutionResponse extends ServiceResult {
    public SInstitution institution;
}
