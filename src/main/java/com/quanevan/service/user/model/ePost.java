package com.quanevan.service.user.model;

/** The post of a teacher or of the staff. */
public enum ePost {
    classTeacher, agentTeacher, assistantTeacher, thirdPartyTeacher, lecturer, academicAffairs, headTeacher, operator
}
