package com.quanevan.tyty.inst.activity.main;

/**
 * A menu item view of the main page, kept by its action type.
 */
public interface MainMenuItemData {
}
