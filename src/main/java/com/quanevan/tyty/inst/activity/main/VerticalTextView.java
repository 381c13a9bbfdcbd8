package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text written top to bottom, one character a line.
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEms(1);
    }
}
