package com.quanevan.service.apppages.model;

import com.quanevan.common.app.eIndustryType;

/** A module of the home page as the rules see it. */
public interface iMainModuleDataBase {
    eIndustryType getIndustryType();

    eMainItemActionType getMainItemActionType();
}
