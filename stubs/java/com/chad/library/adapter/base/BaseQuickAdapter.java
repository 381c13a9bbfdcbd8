/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: a RecyclerView adapter over a
 * list that inflates one layout per item and calls convert for it, shows an empty view while the
 * list is empty, and reports item clicks and clicks on registered child views. Some members keep
 * the one-letter names the app calls them by.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private RecyclerView recyclerView;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** setNewData: shows another list. */
    public void a(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void a(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }

    /** Inflates the empty view into the bound RecyclerView; bindToRecyclerView must come first. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView");
        }
        emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
        notifyDataSetChanged();
    }

    public void e(int layoutResId) {
        setEmptyView(layoutResId);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View r() {
        return getEmptyView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void a(b_2 listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Header, footer and load-more rows, which the library's adapter adds to its count, do not
        // exist here, so the count is only the empty view's single row or the data size.
        return showsEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            // The library wraps the empty view in a frame layout of its own, but this stub hands
            // back the inflated view itself as the holder's item view.
            return (K) new BaseViewHolder(emptyView);
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.getLayoutPosition() >= 0) {
                onItemClickListener.onItemClick(this, v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert(holder, mData.get(position));
        }
    }

    public interface OnItemClickListener {

        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** OnItemClickListener under the name the app calls it by. */
    public interface b_2 extends OnItemClickListener {
    }

    public interface OnItemChildClickListener {

        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
