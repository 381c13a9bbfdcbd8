/*
 * Reply to getModels: the workcell models that can be assigned.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class ModelsResponse extends ServiceResult {
    public List<SWorkcellDetail> models;
}
