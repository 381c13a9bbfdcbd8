/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseItemDraggableAdapter: a long press on an
 * item starts a drag through the given ItemTouchHelper; moving it reorders the data, and the
 * drag listener hears start, moves and end.
 */
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

/**
 * Drag only; the real adapter also has swipe support through enableSwipeItem and its swipe
 * listener, which this stub lacks.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper itemTouchHelper;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() != EMPTY_VIEW) {
            holder.itemView.setOnLongClickListener(v -> {
                if (itemTouchHelper == null) {
                    return false;
                }
                itemTouchHelper.startDrag(holder);
                return true;
            });
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(holder, holder.getAdapterPosition());
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        mData.add(to, mData.remove(from));
        notifyItemMoved(from, to);
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(holder, holder.getAdapterPosition());
        }
    }
}
