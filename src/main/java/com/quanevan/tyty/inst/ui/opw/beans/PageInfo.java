package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * A page of a lesson.
 */
public class PageInfo {
    protected String id;

    public String getId() {
        return id;
    }
}
