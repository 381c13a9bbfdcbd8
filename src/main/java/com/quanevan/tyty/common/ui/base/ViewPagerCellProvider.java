/*
 * Callbacks a ViewPagerPresenter uses to build, bind and unbind the view for each data index.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the pages of a ViewPagerPresenter.
 */
public interface ViewPagerCellProvider<T> {

    int getItemType(int index);

    View createView(int index, LayoutInflater inflater, ViewGroup parent);

    void bindView(int index, View view, T data);

    void unbindView(int index, View view);

    /**
     * May return null; the presenter then shows nothing past the data's end.
     */
    View createEmptyView(LayoutInflater inflater, ViewGroup parent);
}
