package com.quanevan.service.apppages.model;

import java.util.List;

/**
 * An area of the home page with its modules.
 */
public class AreasModel {
    public eAreaType areaType;
    public String areaTitle;
    public List<SubassemblyBean> subassemblys;

    public String getName() {
        return areaTitle;
    }

    /** An area between the top bar and the bottom of the page. */
    public boolean isMiddleArea() {
        return areaType != eAreaType.top && areaType != eAreaType.topFunction;
    }

    /** A middle area of the 3.0 page. */
    public boolean isMiddleArea4() {
        return isMiddleArea();
    }
}
