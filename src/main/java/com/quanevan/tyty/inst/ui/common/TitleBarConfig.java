package com.quanevan.tyty.inst.ui.common;

/** The title line of a list panel. */
public class TitleBarConfig {
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
