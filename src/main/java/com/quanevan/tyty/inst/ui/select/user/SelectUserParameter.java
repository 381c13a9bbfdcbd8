/*
 * A user-picker parameter that adds nothing to its base and only passes the selector type on.
 */
package com.quanevan.tyty.inst.ui.select.user;

public class SelectUserParameter extends SelectUserParameterBase {

    public SelectUserParameter(eSelectorType selectorType) {
        super(selectorType);
    }
}
