package com.quanevan.service.apppages.model;

import java.util.List;

/**
 * An area of the "all apps" page.
 */
public class MainAreasBean {
    /** Name of the area's title string resource. */
    public String areasTitleKey;
    public List<MainDataBean> items;

    public List<MainDataBean> getItems() {
        return items;
    }
}
