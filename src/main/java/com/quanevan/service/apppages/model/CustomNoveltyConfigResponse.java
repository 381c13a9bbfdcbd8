package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page configuration made from a template: areas of modules.
 */
public class CustomNoveltyConfigResponse extends ServiceResult {
    public MainPageTemplate template;

    public static class MainPageTemplate {
        public String templateType;
        public String instName;
        public List<AreasModel> areas;

        public String getInstName() {
            return instName;
        }

        /** The modules of every area of the type. */
        public List<SubassemblyBean> getSubassemblyListByAreaType(eAreaType type) {
            List<SubassemblyBean> beans = new ArrayList<>();
            for (AreasModel area : areas) {
                if (area.areaType == type && area.subassemblys != null) {
                    beans.addAll(area.subassemblys);
                }
            }
            return beans;
        }
    }
}
