/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x ItemDragAndSwipeCallback: hands the
 * ItemTouchHelper's drag start, moves and end to a BaseItemDraggableAdapter.
 */
package com.chad.library.adapter.base.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter adapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        // Only drag starts reach the adapter here, while the library's callback also passes swipe
        // starts on.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onItemDragStart(holder);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        adapter.onItemDragEnd(holder);
    }
}
