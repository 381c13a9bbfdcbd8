package com.quanevan.tyty.qpinst.ui.task;

/** A day of a multi-day task (from 1); selectionFresh: the day has content. */
public class DayItem {
    public final int day;
    public boolean selectionFresh;

    public DayItem(int day) {
        this.day = day;
    }
}
