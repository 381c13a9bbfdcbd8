package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: the binder makes and fills the rows, a tap on a
 * row goes to the item-click listener.
 */
public class RecyclerAdapterBase<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T, VH> {
        void onItemClick(VH viewHolder, int position, T item);
    }

    /** Makes a row's view holder and shows an item in it. */
    public interface ItemBinder<T, VH> {
        VH createViewHolder(ViewGroup parent);

        void bind(VH viewHolder, T item);
    }

    final List<T> items = new ArrayList<>();
    private final ItemBinder<T, VH> binder;
    private OnItemClickListener<T, VH> onItemClickListener;

    public RecyclerAdapterBase(ItemBinder<T, VH> binder) {
        this.binder = binder;
    }

    public void setOnItemClickListener(OnItemClickListener<T, VH> listener) {
        onItemClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return binder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = items.get(position);
        binder.bind(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder, position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
