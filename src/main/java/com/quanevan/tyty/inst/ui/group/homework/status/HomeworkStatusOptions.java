/*
 * A builder of flags that the status presenter in the same package reads directly; every flag
 * starts false.
 */
package com.quanevan.tyty.inst.ui.group.homework.status;

/**
 * What a homework status list shows.
 */
public class HomeworkStatusOptions {

    public static class Builder {
        /**
         * When true the presenter puts a class completion row at the top.
         */
        boolean completion;
        boolean portrait;
        boolean preview;
        /** Whether the students' states are loaded at all. */
        boolean statusFlag;

        public Builder showCompletion() {
            completion = true;
            return this;
        }

        public Builder setPortrait(boolean portrait) {
            this.portrait = portrait;
            return this;
        }

        public Builder setPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public Builder setStatusFlag(boolean statusFlag) {
            this.statusFlag = statusFlag;
            return this;
        }
    }
}
