/*
 * An app entry whose name and icon come by resource key and address; the two overrides expose its
 * action type and industry to the module interface.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.common.app.eIndustryType;

/**
 * An app of the "all apps" page.
 */
public class MainDataBean implements iMainModuleDataBase {
    public eMainItemActionType moduleActionType;
    public eIndustryType industryType;
    /** Name of the app's string resource. */
    public String moduleNameKey;
    public String moduleIconUrl;
    /**
     * False unless the data sets it.
     */
    public boolean defaultInCommonUse;

    public boolean isDefaultInCommonUse() {
        return defaultInCommonUse;
    }

    @Override
    public eIndustryType getIndustryType() {
        return industryType;
    }

    @Override
    public eMainItemActionType getMainItemActionType() {
        return moduleActionType;
    }
}
