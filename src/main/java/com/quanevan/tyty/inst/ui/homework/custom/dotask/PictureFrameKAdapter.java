/*
 * Binds picture frame items into a list. Each row loads the frame snapshot and is flagged selected
 * when its layout position equals selectedPosition, which starts at 1 and can be read back through
 * getSelectedPosition.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.commonqp.settings.SerialTaskSettingSaver;
import com.quanevan.tyty.inst.R;

public final class PictureFrameKAdapter extends BaseQuickAdapter<PictureFrameResponse.PictureFrameBean, BaseViewHolder> {

    private int selectedPosition = 1;

    @Override
    protected void convert(BaseViewHolder helper, PictureFrameResponse.PictureFrameBean item) {
        if (item != null && helper != null) {
            helper.b(R.id.img_select, helper.getLayoutPosition() == this.selectedPosition);
            AppGlobals.imageLoader.displayImage(item.snapshotUrl, helper.getView(R.id.img_bg));
        }
    }

    /**
     * Rebinds the whole list so the previous selection mark clears.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }


    /**
     * SerialTaskSettingSaver chooses between the two item layouts here, while the other
     * constructor takes a layout directly.
     */
    public PictureFrameKAdapter() {
        super(SerialTaskSettingSaver.selectLayout(R.layout.item_picture_kuang, R.layout.item_picture_kuang_port));
    }

    public PictureFrameKAdapter(int layoutResId) {
        super(layoutResId);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }
}
