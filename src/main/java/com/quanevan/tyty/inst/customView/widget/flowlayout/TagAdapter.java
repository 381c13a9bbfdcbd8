/*
 * Holds the items and builds one view per item on request. notifyDataChanged runs the callback
 * that TagFlowLayout installs through the package-private setter. Before setAdapter is called,
 * notifyDataChanged does nothing.
 */
package com.quanevan.tyty.inst.customView.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The tags a TagFlowLayout shows: one view per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> items;
    private Runnable onChanged;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void notifyDataChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
