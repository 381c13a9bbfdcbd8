package com.quanevan.tyty.commonqp.res;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * Picks the wording of the sales edition when the app runs as one.
 */
public class ResourceVariant {

    public static int pick(int normalRes, int saleRes) {
        return AppGlobals.config.isSale() ? saleRes : normalRes;
    }
}
