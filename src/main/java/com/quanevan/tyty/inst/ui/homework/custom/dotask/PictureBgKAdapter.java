/*
 * Binds picture background items into a list. Each row loads its thumbnail and is flagged selected
 * when its layout position equals selectedPosition, which starts at 1.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

public final class PictureBgKAdapter extends BaseQuickAdapter<PictureBgResponse.PictureBgBean, BaseViewHolder> {

    private int selectedPosition = 1;

    @Override
    protected void convert(BaseViewHolder helper, PictureBgResponse.PictureBgBean item) {
        if (item != null && helper != null) {
            helper.b(R.id.img_select, helper.getLayoutPosition() == this.selectedPosition);
            AppGlobals.imageLoader.displayImage(item.thumbnailUrl, helper.getView(R.id.img_bg));
        }
    }

    /**
     * Rebinds every row so both the old and the new selection redraw. A position that matches no
     * row leaves every item unselected.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public PictureBgKAdapter() {
        super(R.layout.item_picture_kuang);
    }

}
