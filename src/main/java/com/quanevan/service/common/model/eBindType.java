package com.quanevan.service.common.model;

/**
 * The paid-book series a story is bound to when it opens.
 */
public enum eBindType {
    Champion_Book, Hulala_Book
}
