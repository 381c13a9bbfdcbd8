package com.quanevan.tyty.qpinst.ui.task;

/** Hears of the dates of a task changing. */
public interface SettingsEventListener {

    default void onDatesChanged(String start, String end) {
    }

    default void onDateRangeChanged(String start, String end) {
    }

    void onEndDateChanged(String end);
}
