/*
 * Builds a lesson page tile with a cover image, a bottom title and a send-state icon. inflateView
 * creates the cell, fills its views and keeps the cell as the view's tag.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.TextStyleUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class LessonPageCell extends PhotoCell {

    private ImageView iconBackground;
    private TextView bottomTitle;

    public LessonPageCell() {
        super(R.drawable.ls_book_default);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup vg) {
        return inflateView(inflater, vg);
    }

    public static View inflateView(LayoutInflater inflater, ViewGroup vg) {
        View view = inflater.inflate(R.layout.lesson_page_cell, vg, false);
        LessonPageCell cell = new LessonPageCell();
        cell.photoImage = view.findViewById(R.id.base_cover);

        cell.bottomTitle = view.findViewById(R.id.base_title_bottom);
        cell.iconBackground = view.findViewById(R.id.view_icon_bg);

        TextStyleUtils.applyFont(inflater.getContext(), new View[]{cell.bottomTitle});
        view.setTag(cell);
        return view;
    }

    /**
     * Binding does nothing, so callers fill the title through getBottomTitle and set the icon with
     * setSendIcon.
     */
    @Override
    public void bindData(int idx, Object data, boolean isSelected) {
    }

    public View getIconBackground() {
        return iconBackground;
    }

    public TextView getBottomTitle() {
        return bottomTitle;
    }

    /**
     * Switches the icon background between the sent and not-sent drawables. inflateView must have
     * run first, or iconBackground is null.
     */
    public void setSendIcon(boolean isSend){
        iconBackground.setBackground(h.b(isSend ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n));
    }
}
