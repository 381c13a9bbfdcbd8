/*
 * Two ways a story is loaded: with a lesson record or without one.
 */
package com.quanevan.tyty.common.model.bookview;

public enum eLoadStoryType {
    lessonRecord,
    noRecord
}
