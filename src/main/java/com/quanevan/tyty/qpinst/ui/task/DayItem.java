package com.quanevan.tyty.qpinst.ui.task;

/** A day of a multi-day task (from 1), and whether it has content. */
public class DayItem {
    public final int day;
    public boolean hasContent;

    public DayItem(int day) {
        this.day = day;
    }
}
