/*
 * Stand-in for androidx.recyclerview.widget.ItemTouchHelper: drag only. A drag starts with
 * startDrag; while the finger moves over another item the callback is asked to move the dragged
 * item there, and lifting the finger ends the drag.
 */
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper {

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder selected;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.touchHelper = null;
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.touchHelper = this;
        }
    }

    /**
     * No movement flags are checked; the real startDrag refuses a holder whose getMovementFlags
     * has no drag flag, and its Callback also requires getMovementFlags and onSwiped.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        if (recyclerView == null || recyclerView.holderOf(holder.itemView) == null) {
            return;
        }
        selected = holder;
        if (recyclerView.getParent() != null) {
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        callback.onSelectedChanged(holder, ACTION_STATE_DRAG);
    }

    boolean isDragging() {
        return selected != null;
    }

    void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View under = recyclerView.findChildViewUnder(event.getX(), event.getY());
            RecyclerView.ViewHolder target = under == null ? null : recyclerView.holderOf(under);
            if (target != null && target != selected) {
                // The result of onMove is ignored, and a move is asked for as soon as the finger
                // is over another item; the real helper waits for enough overlap and calls onMoved
                // on true.
                callback.onMove(recyclerView, selected, target);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RecyclerView.ViewHolder holder = selected;
            selected = null;
            callback.onSelectedChanged(null, ACTION_STATE_IDLE);
            callback.clearView(recyclerView, holder);
        }
    }

    public abstract static class Callback {

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                RecyclerView.ViewHolder target);

        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        }
    }
}
