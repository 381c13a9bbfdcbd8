package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class CheckWorkcellResponse extends ServiceResult {
    /** How many submitted elements this check marked checked. */
    public String recordCount;
}
