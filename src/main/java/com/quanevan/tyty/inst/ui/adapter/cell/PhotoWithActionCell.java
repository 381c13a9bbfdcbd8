package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.adapter.cell.ICell;

/**
 * A photo row with an action button. Its cells build and bind it under either pair of names:
 * inflateView / bind or createView / bindData, each pair handing on to the other.
 */
public abstract class PhotoWithActionCell extends PhotoCell implements ICell {

    public ColorFiltImageView actionBtn;
    public ImageView actionImage;

    public PhotoWithActionCell(int defaultImage) {
        super(defaultImage);
    }

    public void loadPhoto(String url) {
        setImageUrl(url);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    @Override
    public void bindData(int index, Object data, boolean selected) {
        bind(index, data, selected);
    }

    @Override
    public void bind(int index, Object tag, boolean highlight) {
        bindData(index, tag, highlight);
    }

    @Override
    public void reset(boolean needReset) {
    }
}
