/*
 * Maps a homework's status string and label type to list colours, texts and drawables. Status
 * strings are matched against the string form of eWorkcellStatus constants, and the first match
 * wins. A status that matches none of publishing, done or expired, null included, falls through to
 * the ongoing colour and text. Label methods only single out internalTrainingCourse.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/** Colours, backgrounds and texts of a homework's status and label in the lists. */
public class TaskStyleHelper {

    /** The text colour of a status (the name of an eWorkcellStatus). */
    public static int getStatusTextColor(String status) {
        return h.a(statusColorRes(status));
    }

    private static int statusColorRes(String status) {
        // The constant's string is the receiver of equals, so a null status yields false instead
        // of throwing.
        if (String.valueOf(eWorkcellStatus.publishing).equals(status)) {
            return R.color.task_status_publishing;
        } else if (String.valueOf(eWorkcellStatus.done).equals(status)) {
            return R.color.task_status_done;
        } else if (String.valueOf(eWorkcellStatus.expired).equals(status)) {
            return R.color.task_status_expired;
        }
        return R.color.task_status_ongoing;
    }

    /** A status (the name of an eWorkcellStatus) as the user reads it. */
    public static String getStatusText(String status) {
        if (String.valueOf(eWorkcellStatus.publishing).equals(status)) {
            return h.c(R.string.description_wks);
        } else if (String.valueOf(eWorkcellStatus.done).equals(status)) {
            return h.c(R.string.description_ywj);
        } else if (String.valueOf(eWorkcellStatus.expired).equals(status)) {
            return h.c(R.string.description_ygq);
        }
        return h.c(R.string.description_jxz);
    }

    /**
     * Every status gets the same drawable, whatever is passed in.
     */
    public static int getStatusBackground(String status) {
        return R.drawable.task_status_bg;
    }

    public static int getLabelBackground(eLabelType labelType) {
        return R.drawable.task_status_bg;
    }

    public static int getLabelDotBackground(eLabelType labelType) {
        return R.drawable.task_label_dot;
    }

    public static String getLabelText(eLabelType labelType) {
        // Any label other than internalTrainingCourse, null included, gets the normal text.
        return labelType == eLabelType.internalTrainingCourse ? h.c(R.string.description_label_internal_training) : h.c(R.string.description_label_normal);
    }

    public static int getLabelColorRes(eLabelType labelType) {
        // Label colours reuse the status colours: publishing for internal training, ongoing
        // otherwise.
        return labelType == eLabelType.internalTrainingCourse ? R.color.task_status_publishing : R.color.task_status_ongoing;
    }
}
