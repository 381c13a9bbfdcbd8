/*
 * A CheckBox that only passes its context and attributes to the platform constructor, adding
 * nothing.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ColorFiltCheckBox extends CheckBox {

    public ColorFiltCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
