/*
 * Binds each head-table entry to item_head_table by setting its text and then picking an icon
 * source.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.main.HeadTableItem;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MainHeadTableAdapter extends BaseQuickAdapter<HeadTableItem,BaseViewHolder> {
    public MainHeadTableAdapter(List<HeadTableItem> data) {
        super(R.layout.item_head_table, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, HeadTableItem item) {
        helper.setText(R.id.btn_text,item.text);
        // A category with a logo URL gets its icon loaded remotely. A missing category or an empty
        // URL falls back to the entry's local icon resource, so recycled views never keep a stale
        // icon.
        if (item.category != null && !TextUtils.isEmpty(item.category.categoryLogoUrl)) {
            ImageView iconView = helper.getView(R.id.btn_icon);
            AppGlobals.imageLoader.displayImage(item.category.categoryLogoUrl, iconView);
        } else {
            helper.a(R.id.btn_icon, h.b(item.iconRes));
        }
    }
}
