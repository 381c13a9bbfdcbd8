package com.quanevan.tyty.commonqp.customview.popupmenuview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** A menu sheet: its items one under the other, the selected one drawn in the theme colour. */
public class LSSheetMenuPort extends LinearLayout {

    public enum Style {
        itemStyle
    }

    public enum PopwindowGravity {
        Left, Right
    }

    public LSSheetMenuPort(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(h.a(R.color.ls_color_white));
    }

    /** Adds an item; its text is drawn in the theme colour when selected. */
    public TextView addItem(String text, boolean selected, int height, PopwindowGravity gravity, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setMinHeight(height);
        item.setPadding(24, 12, 24, 12);
        item.setGravity(Gravity.CENTER_VERTICAL | (gravity == PopwindowGravity.Right ? Gravity.END : Gravity.START));
        item.setTextColor(h.a(selected ? R.color.ls_new_color_theme : R.color.ls_new_color_main));
        item.setOnClickListener(listener);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return item;
    }
}
