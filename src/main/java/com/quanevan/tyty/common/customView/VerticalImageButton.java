/*
 * A TextView styled as a button with an optional icon above its text; setStyle shows it enabled,
 * and setRail reuses setStyle without an icon, then greys and disables it.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;
import android.widget.Button;

/**
 * A button of a label under an icon; as a rail it is the label alone, greyed.
 */
public class VerticalImageButton extends TextView {

    public VerticalImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(String text) {
        setStyle(text, 0);
    }

    public void setStyle(String text, int iconRes) {
        setText(text);
        // The icon goes in the top slot at its own size; 0 leaves no icon, as the one-argument
        // setStyle passes.
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        setTextColor(h.a(R.color.task_text));
        setEnabled(true);
    }

    public void setRail(String text) {
        // setStyle runs first because it re-enables the view and sets the normal colour; the two
        // lines after override both.
        setStyle(text);
        setTextColor(h.a(R.color.ls_color_gray));
        setEnabled(false);
    }

    public VerticalImageButton(Context context) {
        super(context);
    }
}
