/*
 * Holds the parameters for the task detail screen in one Serializable object, so they can be
 * written into a Bundle or Intent extra. The constructor takes the six values that every caller
 * supplies. The fluent setters fill in the optional ones and return the same object, so calls can
 * be chained.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;

/**
 * Holder of the task detail screen's parameters.
 */
public class TaskDetailActivity_H {

    /**
     * Serializable, so it can be put into an Intent extra in one piece and read back the same way.
     */
    public static class TaskDetailParams implements Serializable {
        public eWorkcellType workcellType;
        public String title;
        public String workcellId;
        /** The day the status list and calendar open on. */
        public String initialDate;
        public String date;
        public String userName;
        public String startDate;
        public String endDate;
        public String mediaId;
        public String description;
        /**
         * Each boolean is false unless its setter is called.
         */
        public boolean preview;
        public boolean statusFlag;
        public boolean classMenuEnabled;

        /**
         * The dates are plain strings passed through as given; nothing here checks or parses them.
         */
        public TaskDetailParams(eWorkcellType workcellType, String title, String workcellId, String initialDate, String date, String userName) {
            this.workcellType = workcellType;
            this.title = title;
            this.workcellId = workcellId;
            this.initialDate = initialDate;
            this.date = date;
            this.userName = userName;
        }

        /**
         * For example: new TaskDetailParams(type, title, id, day, day,
         * name).setStartDate(s).setEndDate(e).
         */
        public TaskDetailParams setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        public TaskDetailParams setEndDate(String endDate) {
            this.endDate = endDate;
            return this;
        }

        public TaskDetailParams setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public TaskDetailParams setDescription(String description) {
            this.description = description;
            return this;
        }

        public TaskDetailParams setPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public TaskDetailParams setStatusFlag(boolean statusFlag) {
            this.statusFlag = statusFlag;
            return this;
        }

        public TaskDetailParams setClassMenuEnabled(boolean classMenuEnabled) {
            this.classMenuEnabled = classMenuEnabled;
            return this;
        }
    }
}
