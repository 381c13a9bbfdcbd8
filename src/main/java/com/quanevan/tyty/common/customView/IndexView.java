package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The place number of a row. */
public class IndexView extends TextView {

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
