/*
 * Account validity lengths, each holding the string resource of its name, which getName passes to
 * h.c.
 */
package com.quanevan.tyty.common.model;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** How long an account is valid. */
public enum eValidityType {
    noLimit(R.string.description_no_limit);

    private final int nameRes;

    eValidityType(int nameRes) {
        this.nameRes = nameRes;
    }

    public String getName() {
        return h.c(nameRes);
    }
}
