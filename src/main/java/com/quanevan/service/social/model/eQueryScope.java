package com.quanevan.service.social.model;

/** Whose published homework a list shows. */
public enum eQueryScope {
    sameClass, onlyMyself
}
