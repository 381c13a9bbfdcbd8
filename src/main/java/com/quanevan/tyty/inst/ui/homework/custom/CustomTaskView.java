/*
 * A read-only AgcContentView for showing a custom task, which is neither editable nor a sample.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SAgcContent;

/**
 * A custom task as the student reads it.
 */
public class CustomTaskView extends AgcContentView {

    private CustomTaskView(BaseActivity activity, SAgcContent content) {
        super(activity, content, false, false);
    }

    public static CustomTaskView create(BaseActivity activity, SAgcContent content) {
        return new CustomTaskView(activity, content);
    }

    public void setScaledSize(int size) {
        // The size passed here goes to the title; the description gets three quarters of it.
        setTextSize(size);
    }
}
