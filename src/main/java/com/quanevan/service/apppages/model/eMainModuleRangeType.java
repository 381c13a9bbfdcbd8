package com.quanevan.service.apppages.model;

/** The part of the school's work a module belongs to. */
public enum eMainModuleRangeType {
    eduAffairs, sell, teach
}
