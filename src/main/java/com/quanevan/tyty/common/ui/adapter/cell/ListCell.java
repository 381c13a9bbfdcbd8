package com.quanevan.tyty.common.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The row of a list: it builds its view and shows one item in it. */
public interface ListCell {

    View createView(LayoutInflater layoutInflater, ViewGroup parent);

    void bindItem(int index, Object item, boolean selected);

    void onSelectedChanged(boolean selected);
}
