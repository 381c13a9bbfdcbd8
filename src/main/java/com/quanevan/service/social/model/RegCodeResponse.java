/*
 * Reply to fetchRegCode, carrying the SRegCode found for the code.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class RegCodeResponse extends ServiceResult {
    public SRegCode regCode;
}
