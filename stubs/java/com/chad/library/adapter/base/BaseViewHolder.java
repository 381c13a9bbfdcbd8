/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder: finds (and keeps) the item's
 * child views and sets text, images and visibility on them. Some members keep the one-letter
 * names the app calls them by.
 */
package com.chad.library.adapter.base;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T b(int viewId) {
        return getView(viewId);
    }

    /** getConvertView: the item view. */
    public View a() {
        return itemView;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder a(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    /** setImageDrawable. */
    public BaseViewHolder a(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** setVisible: VISIBLE when true, INVISIBLE when false. */
    public BaseViewHolder b(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** addOnClickListener: a click on the child goes to the adapter's OnItemChildClickListener. */
    @SuppressWarnings("unchecked")
    public BaseViewHolder a(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            if (adapter != null && adapter.onItemChildClickListener != null && getLayoutPosition() >= 0) {
                adapter.onItemChildClickListener.onItemChildClick(adapter, v, getLayoutPosition());
            }
        });
        return this;
    }
}
