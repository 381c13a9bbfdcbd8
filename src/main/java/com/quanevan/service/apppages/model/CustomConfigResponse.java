package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The older page configuration: items of the top bar and modules of the menus.
 */
public class CustomConfigResponse extends ServiceResult {
    public List<ItemsBean> items;
    public List<ModulesBean> modules;

    public static class ItemsBean {
        private static final ItemsBean FAKE = new ItemsBean();

        public eMainItemActionType itemActionType;
        public eMainItemRoleType pageType;
        public String itemName;
        public String itemIconUrl;
        public String itemCardPhoneUrl;

        /** Stands for "no such item" in a cache. */
        public static ItemsBean getFakeItemBean() {
            return FAKE;
        }

        public boolean isFakeItemBean() {
            return this == FAKE;
        }
    }

    public static class ModulesBean {
        private static final ModulesBean FAKE = new ModulesBean();

        public String moduleId;
        public eMainItemActionType moduleActionType;
        public eMainModuleRoleType moduleType;
        public eMainModuleRangeType moduleRangeType;
        public eSourceType sourceType;
        public String moduleName;
        public String moduleLogUrl;

        /** Stands for "no such module" in a cache. */
        public static ModulesBean getFakeModuleBean() {
            return FAKE;
        }

        public boolean isFakeModuleBean() {
            return this == FAKE;
        }
    }
}
