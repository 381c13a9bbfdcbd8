package com.quanevan.service.apppages.model;

/** The role a module is for. */
public enum eMainModuleRoleType {
    student, teacher, manage
}
