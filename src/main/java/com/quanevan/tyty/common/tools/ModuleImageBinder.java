package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.widget.ImageView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.Utils.MainItemIconUtils;

/**
 * Shows a module's icon: a drawable of the app named by the module, or a picture at its address
 * with the app's own icon of the module until it is loaded.
 */
public class ModuleImageBinder {

    public static void bindImage(SubassemblyBean bean, ImageView view, Context context) {
        int drawable = bean.icon == null ? 0 : context.getResources().getIdentifier(bean.icon, "drawable", context.getPackageName());
        if (drawable != 0) {
            view.setImageResource(drawable);
        } else {
            AppGlobals.imageLoader.display(bean.icon, view, MainItemIconUtils.getIcon(bean.getModuleActionType(), false));
        }
    }
}
