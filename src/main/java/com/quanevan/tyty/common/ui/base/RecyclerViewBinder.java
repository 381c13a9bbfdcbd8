package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.model.ArrayReceiver;

/**
 * Joins a RecyclerView to the requester of its items: load asks for the items and shows what
 * arrives; the empty view shows while there are none.
 */
public class RecyclerViewBinder<T, VH extends RecyclerView.ViewHolder> {

    /** Hands out count items from start (count -1: all of them). */
    public interface Requester<T> {
        void onRequesterData(int start, int count, ArrayReceiver<T> receiver);
    }

    private final RecyclerView recyclerView;
    private final View emptyView;
    private Requester<T> requester;
    private RecyclerAdapterBase<T, VH> adapter;
    private final int pageSize;
    private int count;

    /** pageSize 0 asks for the count given to setup in one go; spanCount above 1 makes a grid. */
    public RecyclerViewBinder(Context context, RecyclerView recyclerView, View emptyView, int pageSize, int spanCount) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.pageSize = pageSize;
        recyclerView.setLayoutManager(spanCount > 1 ? new GridLayoutManager(context, spanCount) : new LinearLayoutManager(context));
    }

    public void setup(Requester<T> requester, RecyclerAdapterBase.ItemBinder<T, VH> binder, int count) {
        this.requester = requester;
        this.count = count;
        adapter = new RecyclerAdapterBase<>(binder);
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(RecyclerAdapterBase.OnItemClickListener<T, VH> listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void load() {
        requester.onRequesterData(0, pageSize > 0 ? pageSize : count, (list, error) -> {
            adapter.items.clear();
            if (list != null) {
                adapter.items.addAll(list);
            }
            notifyDataChanged();
        });
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
