package com.quanevan.tyty.common.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The row of a list: it builds its view and shows one item in it. */
public interface ICell {

    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindData(int index, Object data, boolean selected);

    default void onSelectionChanged(boolean selected) {
    }
}
