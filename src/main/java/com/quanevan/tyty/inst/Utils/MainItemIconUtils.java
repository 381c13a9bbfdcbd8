package com.quanevan.tyty.inst.Utils;

import android.graphics.drawable.Drawable;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The app's own icon of a main-page item, shown until the item's picture is loaded.
 */
public class MainItemIconUtils {

    /** The icon of an action type, in the administrators' style when admin is true. */
    public static Drawable getIcon(eMainItemActionType type, boolean admin) {
        if (type == null) {
            return h.b(R.drawable.ls_main_icon_default);
        }
        switch (type) {
            case course:
                return h.b(R.drawable.ls_main_icon_course);
            case homework:
                return h.b(R.drawable.ls_main_icon_homework);
            case instMoment:
                return h.b(admin ? R.drawable.ls_main_icon_system_inst_moment_admin : R.drawable.ls_main_icon_system_inst_moment);
            case messageCenter:
                return h.b(admin ? R.drawable.ls_main_icon_message_center_admin : R.drawable.ls_main_icon_message_center);
            default:
                return h.b(R.drawable.ls_main_icon_default);
        }
    }
}
