/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseMultiItemQuickAdapter: the item's own type
 * picks its layout, and expandable items open and close their sub items in the list.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return layouts.valueAt(index);
    }

    /** Inserts the sub items of the expandable item at position after it. */
    @SuppressWarnings("unchecked")
    public void expand(int position) {
        T item = mData.get(position);
        if (item instanceof IExpandable && !((IExpandable<?>) item).isExpanded()) {
            IExpandable<T> expandable = (IExpandable<T>) item;
            if (expandable.getSubItems() != null) {
                mData.addAll(position + 1, expandable.getSubItems());
            }
            expandable.setExpanded(true);
            notifyDataSetChanged();
        }
    }

    /** Removes the sub items (and their own open sub items) of the item at position. */
    public void collapse(int position) {
        T item = mData.get(position);
        if (item instanceof IExpandable && ((IExpandable<?>) item).isExpanded()) {
            IExpandable<?> expandable = (IExpandable<?>) item;
            List<?> subItems = expandable.getSubItems();
            if (subItems != null) {
                for (int i = 0; i < subItems.size(); i++) {
                    collapse(position + 1 + i);
                }
                mData.subList(position + 1, position + 1 + subItems.size()).clear();
            }
            expandable.setExpanded(false);
            notifyDataSetChanged();
        }
    }
}
