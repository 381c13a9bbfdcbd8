package com.quanevan.tyty.inst.activity.main.adapter;

/**
 * Taps on the personal centre: on the user's own name or photo, or on one of its entries.
 */
public interface PersonalCenterListener extends ModuleClickListener {
    void onPersonalCenterClick();
}
