package com.quanevan.service.apppages.model;

/** The role whose page an item is on. */
public enum eMainItemRoleType {
    studentPage, teacherPage, managementPage, salerPage
}
