/*
 * Draws one week as seven equal-width text cells. show() rebuilds the cells from scratch whenever
 * the selected day, the shown week or the adapter changes. The state is two dates: the selected
 * day and the Monday of the shown week. Paging moves only the Monday, so the selected day can lie
 * outside the shown week. Nothing is drawn until setAdapter is called. A tap selects a day,
 * redraws the strip, and reports the day's ISO date and its position from 0 to 6.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * A strip of the seven days of one week (Monday first); a tap on a day reports it as "yyyy-MM-dd".
 */
public class LSCalendarView extends LinearLayout {

    public interface OnClickItemListener {
        void onClickItem(String date, int position);
    }

    /** The text of one day's cell. */
    public static class DateAdapter {
        public DateAdapter(Context context) {
        }

        public String getText(LocalDate day) {
            return String.valueOf(day.getDayOfMonth());
        }
}

    /** Cells with the weekday above the day of the month. */
    public static class WeekAdapter extends DateAdapter {
        /**
         * Indexed by ISO day of week minus one, so Monday (1) maps to index 0 and Sunday (7) to
         * index 6.
         */
        private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};

        public WeekAdapter(Context context) {
            super(context);
        }

        @Override
        public String getText(LocalDate day) {
            return WEEKDAYS[day.getDayOfWeek().getValue() - 1] + "\n" + day.getDayOfMonth();
        }
    }

    /**
     * Both fields start from today. monday is derived from selected and must be reset along with
     * it.
     */
    private LocalDate selected = LocalDate.now();
    private LocalDate monday = selected.with(DayOfWeek.MONDAY);
    private DateAdapter adapter;
    private OnClickItemListener listener;

    public LSCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The day shown selected at first; empty or null: today. */
    public void setInitialDate(String date) {
        // LocalDate.parse reads ISO yyyy-MM-dd and throws DateTimeParseException on any other
        // text.
        selected = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
        // with(MONDAY) stays within the ISO week, so a Sunday moves back six days rather than
        // forward one.
        monday = selected.with(DayOfWeek.MONDAY);
        show();
    }

    public void setAdapter(DateAdapter adapter) {
        this.adapter = adapter;
        show();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void showPreviousWeek() {
        monday = monday.minusWeeks(1);
        show();
    }

    public void showNextWeek() {
        monday = monday.plusWeeks(1);
        show();
    }

    public void backToToday() {
        // Unlike a tap, this reports today even when today was already selected.
        setInitialDate(null);
        if (listener != null) {
            listener.onClickItem(selected.toString(), selected.getDayOfWeek().getValue() - 1);
        }
    }

    private void show() {
        if (adapter == null) {
            return;
        }
        // Every call recreates all seven cells and their listeners.
        removeAllViews();
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(adapter.getText(day));
            cell.setSelected(day.equals(selected));
            cell.setBackgroundColor(day.equals(selected) ? 0xFF1E88E5 : 0x00000000);
            cell.setTextColor(day.equals(selected) ? 0xFFFFFFFF : 0xFF333333);
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            int position = i;
            cell.setOnClickListener(v -> {
                selected = day;
                show();
                if (listener != null) {
                    listener.onClickItem(day.toString(), position);
                }
            });
            // A width of 0 with weight 1 splits the row into seven equal parts.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
