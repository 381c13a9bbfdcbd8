package com.quanevan.service.media.model;

/** Kinds of attached files. */
public enum eFileType {
    PagePhoto
}
