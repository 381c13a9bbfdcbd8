/*
 * A Serializable carrier of the selector type, so a user picker can receive it as an intent extra
 * and know which of its two purposes it serves.
 */
package com.quanevan.tyty.inst.ui.select.user;

import java.io.Serializable;

/** What a user picker picks for. */
public class SelectUserParameterBase implements Serializable {

    public enum eSelectorType {
        eAssignTaskDelegate,
    eLiveNowCourse
}

    public eSelectorType selectorType;

    public SelectUserParameterBase(eSelectorType selectorType) {
        this.selectorType = selectorType;
    }
}
