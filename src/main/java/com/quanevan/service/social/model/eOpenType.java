package com.quanevan.service.social.model;

/**
 * How a book or record opens: open is free to open, open_2 opens through its paid-book type.
 */
public enum eOpenType {
    open, open_2
}
