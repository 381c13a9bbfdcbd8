/*
 * Callback for a tap on a module tile, given the tapped bean.
 */
package com.quanevan.tyty.inst.activity.main.adapter;

import com.quanevan.service.apppages.model.SubassemblyBean;

public interface ModuleClickListener {
    void onModuleClick(SubassemblyBean bean);
}
