/*
 * Shows a fixed message row and serves as both the cell and its own factory: createCellView
 * inflates the layout, applies the text resource once and tags the view with this same instance,
 * while bindCell forwards to bind, which leaves the view as it is.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;
import com.quanevan.tyty.common.ui.adapter.cell.ICell;
import com.quanevan.tyty.common.ui.adapter.cell.ICellFactory;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class FixEndEarlierMsgCell implements ICell, ICellFactory {

    /**
     * Used when the no-argument constructor is chosen; the other constructor replaces it.
     */
    private int textResId = R.string.button_ckgzxx;

    public FixEndEarlierMsgCell(int textResId) {
        this.textResId = textResId;
    }

    public FixEndEarlierMsgCell() {

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_fixend_earlier_msg, parent, false);
        TextView addFixEndMsgTv = view.findViewById(com.quanevan.tyty.common.R.id.addFixEndMsgTv);
        h.a(addFixEndMsgTv, textResId);
        view.setTag(this);
        return view;
    }

    @Override
    public void bind(int index, Object tag, boolean highlight) {

    }

    @Override
    public void reset(boolean needReset) {

    }

    private static ICellFactory<FixEndEarlierMsgCell> factory = new CellFactory<>(FixEndEarlierMsgCell.class);

    @Override
    public Class getCellClass() {
        return factory.getCellClass();
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    public void bindCell(int index, Object data, Object data2, boolean highlight) {
        bind(index, data, highlight);
    }
}
