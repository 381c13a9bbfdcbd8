package com.quanevan.tyty.common.ui.common;

import com.quanevan.common.UI.activity.BaseActivity;

import java.io.Serializable;

/**
 * Handed to a screen in its Intent: makes the listener that acts on what the screen picks.
 */
public interface iActivityListenerCreator<T> extends Serializable {
    T create(BaseActivity activity);
}
