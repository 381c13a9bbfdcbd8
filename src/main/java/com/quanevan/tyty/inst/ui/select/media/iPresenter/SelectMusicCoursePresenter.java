/*
 * Holds the Serializable options a course picker is started with; the outer class only groups
 * them.
 */
package com.quanevan.tyty.inst.ui.select.media.iPresenter;

import java.io.Serializable;

/**
 * The course picker's choices.
 */
public class SelectMusicCoursePresenter {

    /** Picks for a category: the picked courses are added to it. */
    public static class Parameter implements Serializable {
        public boolean addToCategory;
        public String from;
        public boolean single;
        public boolean preview;
        /**
         * Left null by the constructor. Callers set it with setCategoryId before starting a picker
         * that reads it, as SelectMusicCourseActivity_H does to filter the list and to add the
         * picks.
         */
        public String categoryId;

        public Parameter(boolean addToCategory, String from, boolean single, boolean preview) {
            this.addToCategory = addToCategory;
            this.from = from;
            this.single = single;
            this.preview = preview;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }
}
