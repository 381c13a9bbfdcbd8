package com.quanevan.tyty.common.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a list or grid: half of each gap on each side.
 */
public class CommonItemDivider extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public CommonItemDivider(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }
}
