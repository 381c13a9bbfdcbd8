package com.quanevan.tyty.inst.activity.main;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.tyty.common.app.AppGlobals;

/**
 * Shows the unread count of a common function on its red dot.
 */
public class MainRedDotHelper {

    public void bindRedDot(CommonFunctionBean bean, TextView redDot) {
        if (bean.dotType == null) {
            redDot.setVisibility(View.GONE);
        } else {
            AppGlobals.appServices.redDots.instMomentDot.bind(bean.dotType, redDot);
        }
    }
}
