package com.quanevan.common.app;

/** The kind of institution a module is for. */
public enum eIndustryType {
    Education, EnterpriseTraining
}
