package com.quanevan.service.social.model;

/** What a search looks for. */
public enum eSearchType {
    book
}
