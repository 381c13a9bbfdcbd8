package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The modules inside a module of the management page.
 */
public class ManagerModuleSubDataResponse extends ServiceResult {
    public List<SubassemblyBean> subassemblys;

    /**
     * Scans in list order and returns the first match, so with duplicates the earliest wins; null
     * when nothing matches or the list is absent.
     */
    public SubassemblyBean getBeanWithActionType(eMainItemActionType type) {
        if (subassemblys != null) {
            for (SubassemblyBean bean : subassemblys) {
                if (bean.moduleActionType == type) {
                    return bean;
                }
            }
        }
        return null;
    }
}
