package com.quanevan.tyty.common.ui;

import com.quanevan.service.apppages.model.SubassemblyBean;

/**
 * The text a module's tile shows: its title, or nothing for an empty tile.
 */
public class SubassemblyTextHelper {

    public static String getText(SubassemblyBean bean) {
        return bean.isEmptyBean() || bean.getItemTitle() == null ? "" : bean.getItemTitle();
    }
}
