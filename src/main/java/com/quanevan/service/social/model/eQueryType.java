package com.quanevan.service.social.model;

/** Which users of the institution a picker offers. */
public enum eQueryType {
    groupMember, noSaleAndStudent
}
