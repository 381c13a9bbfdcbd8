package com.quanevan.tyty.common.model.bookview;

/**
 * What the user chose on a task's result: such as going back to the book.
 */
public enum eScoreActionType {
    BackToBookView
}
