package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The "all apps" page: its areas, and the apps in common use.
 */
public class MainWorkTableResponse extends ServiceResult {
    public List<MainAreasBean> areasBeanList;
    private List<MainDataBean> commonModuleBeans;

    public List<MainDataBean> getCommonModuleBeans() {
        return commonModuleBeans;
    }

    public void setCommonModuleBeans(List<MainDataBean> beans) {
        this.commonModuleBeans = beans;
    }
}
