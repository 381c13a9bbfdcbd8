package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.widget.Button;

/** A table's action button: a label, in a style by its key, or plain ("rail") text. */
public class VerticalImageButton extends Button {

    public VerticalImageButton(Context context) {
        super(context);
    }

    public void setStyle(String text) {
        setText(text);
        setEnabled(true);
    }

    public void setStyle(String text, int iconRes) {
        setStyle(text);
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setRail(String text) {
        setText(text);
        setEnabled(false);
    }
}
