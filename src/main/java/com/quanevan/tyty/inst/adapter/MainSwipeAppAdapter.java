/*
 * Binds CommonFunctionBean items into draggable cells with an icon, a red dot and a hot tag. The
 * protected constructor passes layout 0 and null data to the base adapter. Each cell's opacity
 * shows whether clickGuard allows taps at the moment it is bound.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainRedDotHelper;

public class MainSwipeAppAdapter extends BaseItemDraggableAdapter<CommonFunctionBean, BaseViewHolder> {

    /**
     * One red-dot helper per adapter, shared by all cells.
     */
    private MainRedDotHelper redDotHelper = new MainRedDotHelper();

    protected MainSwipeAppAdapter() {
        super(0, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommonFunctionBean item) {
        ImageView imgTopAppLogo = helper.getView(R.id.iv_item_app);
        TextView tvTopAppName = helper.getView(R.id.tv_item_app);
        TextView tvRedDot = helper.getView(R.id.red_dot);

        AppGlobals.imageLoader.displayImage(item.iconUrl, imgTopAppLogo);
        redDotHelper.bindRedDot(item, tvRedDot);
        // The hot tag is shown only when isHot is set.
        helper.getView(R.id.iv_hot).setVisibility(item.isHot ? View.VISIBLE : View.GONE);

        // clickGuard is read only at bind time, so the alpha changes on screen only after a
        // rebind.
        if (AppGlobals.clickGuard.canClick()) {
            helper.itemView.setAlpha(1);
        } else {
            helper.itemView.setAlpha(0.5f);
        }
    }
}
