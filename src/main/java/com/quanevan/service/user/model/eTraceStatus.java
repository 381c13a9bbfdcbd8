package com.quanevan.service.user.model;

/** The state of a follow-up: planned, overdue, done or cancelled. */
public enum eTraceStatus {
    HANGING("hanging"), OVERDUE("overdue"), FINISH("finish"), CANCEL("cancel");

    public final String mState;

    eTraceStatus(String state) {
        mState = state;
    }
}
