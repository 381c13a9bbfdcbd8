/*
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager: items in lines of spanCount spans,
 * each item taking the spans its SpanSizeLookup gives; RecyclerView does the placing.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int spanSize(int position) {
        return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }
}
