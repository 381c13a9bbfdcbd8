/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView: a ViewGroup that asks its adapter for
 * view holders, binds them, and lays them out in lines or a grid as its layout manager says.
 * Every item is created and kept (holders are reused by view type when the data changes).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private boolean dirty;
    private int[] offsets = new int[0];
    private int contentMain;
    private int contentCross;
    ItemTouchHelper touchHelper;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean scrolling;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.hosts.remove(this);
            }
            for (ViewHolder holder : holders) {
                holder.position = -1;
            }
            holders.clear();
            removeAllViewsInLayout();
            this.adapter = adapter;
            if (adapter != null) {
                adapter.hosts.add(this);
            }
        }
        markDirty();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = holderOf(child);
        return holder == null ? -1 : holder.position;
    }

    ViewHolder holderOf(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Package-private here, though public in the real class; it also checks holders from first to
     * last and ignores view translation, while the real one checks children from the top down and
     * counts their translation.
     */
    View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (ViewHolder holder : holders) {
            View v = holder.itemView;
            if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
                return v;
            }
        }
        return null;
    }

    void markDirty() {
        dirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the holder and renumbers every position at once, with no rebinding and no animation;
     * the real RecyclerView animates the move through its ItemAnimator.
     */
    void itemMoved(int from, int to) {
        if (dirty || from < 0 || to < 0 || from >= holders.size() || to >= holders.size()) {
            markDirty();
            return;
        }
        holders.add(to, holders.remove(from));
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        requestLayout();
    }

    /** Creates or reuses (by view type) a holder for every item and binds it. */
    @SuppressWarnings("unchecked")
    private void rebuild() {
        dirty = false;
        Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
        for (ViewHolder holder : holders) {
            holder.position = -1;
            pool.computeIfAbsent(holder.viewType, k -> new ArrayDeque<>()).add(holder);
        }
        holders.clear();
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ArrayDeque<ViewHolder> free = pool.get(type);
            ViewHolder holder = free == null || free.isEmpty() ? null : free.poll();
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
            }
            holder.position = i;
            holders.add(holder);
            adapter.onBindViewHolder(holder, i);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
    }

    private boolean isVertical() {
        return layout == null || layout.orientation == VERTICAL;
    }

    /** Measures every item and works out where it goes, relative to the content start. */
    private void measureItems(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int spanCount = layout == null ? 1 : Math.max(1, layout.spanCount);
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int avail = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        offsets = new int[holders.size() * 2];
        int lineStart = 0;
        int lineSize = 0;
        int used = 0;
        int crossPos = 0;
        contentCross = 0;
        Rect off = new Rect();
        Rect one = new Rect();
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            int span = Math.min(spanCount, Math.max(1, layout == null ? 1 : layout.spanSize(i)));
            if (used + span > spanCount) {
                lineStart += lineSize;
                lineSize = 0;
                used = 0;
                crossPos = 0;
            }
            off.setEmpty();
            for (ItemDecoration decoration : decorations) {
                one.setEmpty();
                decoration.getItemOffsets(one, child, this, state);
                off.left += one.left;
                off.top += one.top;
                off.right += one.right;
                off.bottom += one.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            off.left += lp.leftMargin;
            off.top += lp.topMargin;
            off.right += lp.rightMargin;
            off.bottom += lp.bottomMargin;
            int offCross = vertical ? off.left + off.right : off.top + off.bottom;
            int offMain = vertical ? off.top + off.bottom : off.left + off.right;
            int cellStart = avail < 0 ? crossPos : avail * used / spanCount;
            int cell = avail < 0 ? -1 : avail * (used + span) / spanCount - cellStart;
            int cellSpec = cell < 0 ? unspecified : MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            int cSpec = getChildMeasureSpec(cellSpec, offCross, vertical ? lp.width : lp.height);
            int mSpec = getChildMeasureSpec(unspecified, offMain, vertical ? lp.height : lp.width);
            if (vertical) {
                child.measure(cSpec, mSpec);
            } else {
                child.measure(mSpec, cSpec);
            }
            int childMain = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + offMain;
            int childCross = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + offCross;
            offsets[2 * i] = lineStart + (vertical ? off.top : off.left);
            offsets[2 * i + 1] = cellStart + (vertical ? off.left : off.top);
            crossPos = cellStart + (cell < 0 ? childCross : cell);
            contentCross = Math.max(contentCross, crossPos);
            lineSize = Math.max(lineSize, childMain);
            used += span;
        }
        contentMain = lineStart + lineSize;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            rebuild();
        }
        measureItems(widthSpec, heightSpec);
        boolean vertical = isVertical();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = resolveSize((vertical ? contentCross : contentMain) + padH, widthSpec);
        int height = resolveSize((vertical ? contentMain : contentCross) + padV, heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dirty || offsets.length != holders.size() * 2) {
            if (dirty) {
                rebuild();
            }
            measureItems(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        boolean vertical = isVertical();
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            int left = (vertical ? offsets[2 * i + 1] : offsets[2 * i]) + getPaddingLeft();
            int top = (vertical ? offsets[2 * i] : offsets[2 * i + 1]) + getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Scrolling here moves this view's own scroll position, so getScrollX and getScrollY
        // change; the real RecyclerView ignores scrollTo, keeps both at zero and shifts its
        // children instead.
        scrollTo(Math.min(getScrollX(), maxScroll(false)), Math.min(getScrollY(), maxScroll(true)));
    }

    private int maxScroll(boolean alongY) {
        if (alongY == isVertical()) {
            int view = alongY ? getHeight() - getPaddingTop() - getPaddingBottom()
                    : getWidth() - getPaddingLeft() - getPaddingRight();
            return Math.max(0, contentMain - view);
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchHelper != null && touchHelper.isDragging()) {
            touchHelper.onTouch(event);
            return true;
        }
        return handleScroll(event) && scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper != null && touchHelper.isDragging()) {
            touchHelper.onTouch(event);
            return true;
        }
        return handleScroll(event);
    }

    private boolean handleScroll(MotionEvent event) {
        boolean alongX = layout != null && layout.canScrollHorizontally();
        boolean alongY = layout != null && layout.canScrollVertically();
        if (!alongX && !alongY) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - event.getX();
                float dy = lastY - event.getY();
                if (!scrolling && Math.abs(alongX ? dx : dy) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    int x = alongX ? clamp(getScrollX() + (int) dx, maxScroll(false)) : getScrollX();
                    int y = alongY ? clamp(getScrollY() + (int) dy, maxScroll(true)) : getScrollY();
                    scrollTo(x, y);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            // Lifting the finger only ends the scroll, with no fling; the real class flings from
            // the release velocity.
            default:
                scrolling = false;
                break;
        }
        return true;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * Item views get plain MarginLayoutParams; the real class gives them
     * RecyclerView.LayoutParams, and this stub has no such nested class.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> hosts = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView host : hosts) {
                host.markDirty();
            }
        }

        /**
         * Rebuilds and rebinds every item, as notifyDataSetChanged does, while the real call
         * updates only the given position.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView host : hosts) {
                host.itemMoved(fromPosition, toPosition);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Returns the stored position even after a notify call that has not yet been laid out; the
         * real method returns NO_POSITION while updates are pending.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    /** Orientation, span count and span sizes; RecyclerView does the measuring and placing. */
    public abstract static class LayoutManager {

        int orientation = VERTICAL;
        int spanCount = 1;

        int spanSize(int position) {
            return 1;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Only item offsets are supported; the real ItemDecoration also has onDraw and onDrawOver,
     * which this stub neither declares nor calls.
     */
    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Empty here, so nothing can be read from it; the real State carries layout details such as
     * getItemCount.
     */
    public static class State {
    }
}
