/*
 * Extends the status options builder with a start day and the initial day
 * HomeworkCalendarPresenter opens on; the overrides only narrow the return type so chained calls
 * keep the calendar setters in reach.
 */
package com.quanevan.tyty.inst.ui.group.homework.status;

/**
 * What the status list of a multi-day homework shows: the statuses of one day at a time.
 */
public class HomeworkCalendarOptions {

    public static class Builder extends HomeworkStatusOptions.Builder {
        /**
         * Read by HomeworkCalendarPresenter; null or empty means today.
         */
        String initialDate;
        String startDate;

        @Override
        public Builder showCompletion() {
            super.showCompletion();
            return this;
        }

        public Builder showCalendar() {
            return this;
        }

        public Builder setInitialDate(String initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        @Override
        public Builder setPortrait(boolean portrait) {
            super.setPortrait(portrait);
            return this;
        }

        public Builder setSerial(boolean serial) {
            return this;
        }

        @Override
        public Builder setPreview(boolean preview) {
            super.setPreview(preview);
            return this;
        }

        @Override
        public Builder setStatusFlag(boolean statusFlag) {
            super.setStatusFlag(statusFlag);
            return this;
        }

        public Builder setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }
    }
}
