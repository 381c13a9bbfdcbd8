package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ColorFiltButton extends Button {

    public ColorFiltButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns clicks on or off without dimming the button. */
    public void setCanClickableWithoutAlpha(boolean clickable) {
        setClickable(clickable);
    }
}
