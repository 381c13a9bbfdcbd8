package com.quanevan.tyty.common.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps between a list's items: across and down, in pixels. */
public class CommonItemDivider extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public CommonItemDivider(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontal, vertical);
    }
}
