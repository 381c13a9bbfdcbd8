package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.media.model.SElement;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The state of an answered element and what its viewer may do with it, each as {label, key}.
 */
public class AssignmentStatusUtils {

    public static String[] getAnswerStatus(SElement element) {
        return element.isCheck() ? new String[]{h.c(R.string.description_answer_checked), "done"}
                : new String[]{h.c(R.string.description_answer_to_check), "check"};
    }

    /** relation: the viewer's relation to the answer's user (UserSession.relationTo). */
    public static String[] getReviewAction(SElement element, String relation) {
        if (!element.isCheck() && !"self".equals(relation)) {
            return new String[]{h.c(R.string.button_j_cha), "check"};
        }
        return new String[]{h.c(R.string.button_c_kan), "review"};
    }
}
