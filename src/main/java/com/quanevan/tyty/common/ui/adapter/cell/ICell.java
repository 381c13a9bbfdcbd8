package com.quanevan.tyty.common.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row of a list under the other names of the same steps: inflateView builds it, bind shows an item. */
public interface ICell extends com.quanevan.tyty.common.ui.adapter.base.ICell {

    View inflateView(LayoutInflater inflater, ViewGroup parent);

    void bind(int index, Object tag, boolean highlight);

    void reset(boolean needReset);

    @Override
    default View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    default void bindData(int index, Object data, boolean selected) {
        bind(index, data, selected);
    }
}
