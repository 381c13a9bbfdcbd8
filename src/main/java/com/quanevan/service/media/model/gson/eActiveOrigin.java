package com.quanevan.service.media.model.gson;

/**
 * Where the activation of a paid book was started from.
 */
public enum eActiveOrigin {
    bookMark, paidBook, other
}
